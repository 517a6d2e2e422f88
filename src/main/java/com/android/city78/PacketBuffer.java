/*
 * Fixed-size byte buffer with a single cursor shared by reads and writes, used to build outgoing
 * packets and to parse received bodies. A write that would pass capacity is skipped without moving
 * the cursor. Byte and int reads past the end return 0 and also leave the cursor where it is.
 */
package com.android.city78;

import java.io.UnsupportedEncodingException;

public class PacketBuffer
{
  int capacity = 0;

  byte[] buffer = null;

  int position = 0;

  public PacketBuffer(int paramInt)
  {
    this.capacity = paramInt;

    this.buffer = new byte[this.capacity];
    this.position = 0;
  }

  /**
   * Wraps the given array by reference. A null array leaves buffer null and capacity 0, so reads
   * return 0 or null.
   */
  public PacketBuffer(byte[] paramArrayOfByte)
  {
    if (paramArrayOfByte != null)
    {
      this.capacity = paramArrayOfByte.length;
      this.buffer = paramArrayOfByte;
      this.position = 0;
    }
  }

  public void writeByte(byte paramByte)
  {
    if (this.position < this.capacity)
    {
      this.buffer[this.position] = paramByte;
      this.position += 1;
    }
  }

  public void writeInt(int paramInt)
  {
    if (this.position + 4 <= this.capacity)
    {
      System.arraycopy(GameUtils.toBytes(paramInt), 0, this.buffer, this.position, 4);
      this.position += 4;
    }
  }

  /**
   * Encodes the text as GB2312. When the field fits, the cursor moves by exactly size: longer text
   * is cut to size bytes, and for shorter text the rest of the field is left as it was.
   */
  public void writeString(String paramString, int size)
  {
    byte[] arrayOfByte = null;
    try {
      arrayOfByte = paramString.getBytes("GB2312");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    if (this.position + size <= this.capacity)
    {
      System.arraycopy(arrayOfByte, 0, this.buffer, this.position, Math.min(arrayOfByte.length, size));
      this.position += size;
    }
  }

  public void writeBytes(byte[] data)
  {
    if (this.position + data.length <= this.capacity)
    {
      System.arraycopy(data, 0, this.buffer, this.position, data.length);
      this.position += data.length;
    }
  }

  public byte[] getBuffer()
  {
    return this.buffer;
  }

  public int getCapacity()
  {
    return this.capacity;
  }

  public String readString(int paramInt)
  {
    String str = null;

    if ((this.buffer != null) && (paramInt >= 0))
    {
      str = GameUtils.readString(this.buffer, this.position, paramInt);

      // Moves the cursor by paramInt regardless of the decoded text length, which matches the
      // fixed-width fields written by writeString.
      this.position += paramInt;
    }

    return str;
  }

  public byte readByte()
  {
    byte b = 0;

    if ((this.buffer != null) && (this.position + 1 <= this.buffer.length))
    {
      b = this.buffer[this.position];

      this.position += 1;
    }

    return b;
  }

  public int readInt()
  {
    int i = 0;

    if ((this.buffer != null) && (this.position + 4 <= this.buffer.length))
    {
      i = GameUtils.readInt(this.buffer, this.position);

      this.position += 4;
    }

    return i;
  }

  /**
   * Bytes left to read.
   */
  public int available()
  {
    // Computed against capacity, so for a wrapped array this is the unread count and for a buffer
    // being built it is the free space.
    return this.capacity - this.position;
  }
}
