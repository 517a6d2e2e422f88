/*
 * Converts between bytes and standard Base64 text with '=' padding. Encoding cuts the input into
 * line-sized runs, turns each run into characters with encodeChars, and ends every run with a line
 * separator, including the last one. Decoding strips whitespace and pads the text to a multiple of
 * four. decodeChars then maps each character back to six bits through a reverse table. Both tables
 * are built once in the static initializer.
 */
package com.android.city78;

public class Base64Codec
{
   private static final String lineSeparator = System.getProperty("line.separator");

   private static char[] alphabet = new char[64];
   private static byte[] decodeTable = new byte[128];

   // class static initializer
   static
   {
      int i, j;
      for (i = 'A', j = 0; i <= 'Z'; i++) alphabet[j++] = (char)i;
      for (i = 'a'; i <= 'z'; i++)        alphabet[j++] = (char)i;
      for (i = '0'; i <= '9'; i++)        alphabet[j++] = (char)i;
      alphabet[j++] = '+';
      alphabet[j++] = '/';

      // Filled with -1 first so only the 64 alphabet characters get a six-bit value, e.g. 'A' maps
      // to 0 and '/' to 63; everything else is rejected in decodeChars.
      for (i = 0; i < decodeTable.length; i++) decodeTable[i] = -1;
      for (j = 0; j < alphabet.length; j++) decodeTable[alphabet[j]] = (byte)j;
   }

   static public String encode(byte[] buffer)
   {
      return encodeChunked(buffer, 0, buffer.length, 76, lineSeparator);
   }

   static public String encodeChunked(byte[] buffer, int objectOffset,
      int totalBytesToEncode, int charsPerChunk, String lineSeparator)
   {
      // Check arguments.
      if ((charsPerChunk * 3) / 4 <= 0) throw new IllegalArgumentException();

      // Calculate output size.
      int neededChunks =
         (totalBytesToEncode + (charsPerChunk * 3 / 4) - 1) / (charsPerChunk * 3 / 4);
      // Capacity hint only: 100 bytes at 76 characters per chunk fit 57 bytes per chunk, so
      // (100+56)/57 = 2 chunks and 136 characters plus two separators.
      int outputSize = (totalBytesToEncode + 2) / 3 * 4 + neededChunks * lineSeparator.length();

      // Encode output.
      StringBuilder out = new StringBuilder(outputSize);
      // 76 characters give 57 bytes, a multiple of three, so only the final chunk can end in '='
      // padding.
      int bytesToEncode = charsPerChunk * 3 / 4;
      for (int i = 0; i < totalBytesToEncode; i += bytesToEncode)
      {
         int currSegmentSize = Math.min(totalBytesToEncode - i, bytesToEncode);
         out.append(encodeChars(buffer, objectOffset + i, currSegmentSize));
         out.append(lineSeparator);
      }
      return out.toString();
   }

   static public byte[] decode(String b64Encoded)
   {
      // There may have been carriage returns or spaces in the string, clean them out.
      // Also append a few extra padding bytes to avoid array out of bounds exceptions.
      int b64EncodedIdx = 0;
      // Three spare slots suffice because the padding loop adds at most three '=' after the kept
      // characters.
      char[] b64EncodedChars = new char[b64Encoded.length()+3];
      for (int i = 0; i < b64Encoded.length(); i++)
      {
         char c = b64Encoded.charAt(i);
         if (' ' != c && '\r' != c && '\n' != c && '\t' != c)
         {
            b64EncodedChars[b64EncodedIdx++] = c;
         }
      }
      // Pads so decodeChars accepts input whose '=' was dropped; 'TWE' becomes 'TWE='.
      while (b64EncodedIdx%4 != 0)
      {
         b64EncodedChars[b64EncodedIdx++] = '=';
      }

      byte[] result = decodeChars(b64EncodedChars, 0, b64EncodedIdx);
      return result;
   }

   static public byte[] decodeChars(char[] b64Encoded, int objectOffset, int totalCharsToDecode)
   {
      // Check arguments.
      if (totalCharsToDecode % 4 != 0) throw new IllegalArgumentException(
         "Length of Base64 encoded input string is not a multiple of 4.");

      // Handle padding at the end of the sequence.
      while (totalCharsToDecode > 0 && b64Encoded[objectOffset + totalCharsToDecode-1] == '=')
         totalCharsToDecode--;

      // Decode.
      byte[] result = new byte[totalCharsToDecode*3/4];
      int resultLen = result.length;
      int resultIdx = 0;
      int bufEndIdx = objectOffset + totalCharsToDecode;
      int bufIdx = objectOffset;
      while (bufIdx < bufEndIdx)
      {
         char c0 = b64Encoded[bufIdx++];
         char c1 = b64Encoded[bufIdx++];
         // A short final group reads its missing characters as 'A', which decodes to zero bits.
         char c2 = bufIdx < bufEndIdx ? b64Encoded[bufIdx++] : 'A';
         char c3 = bufIdx < bufEndIdx ? b64Encoded[bufIdx++] : 'A';

         // Checked before indexing because decodeTable only covers codes 0 to 127.
         if (c0 > 127 || c1 > 127 || c2 > 127 || c3 > 127)
            throw new IllegalArgumentException(
               "Illegal character in Base64 encoded data.");
         int b0 = decodeTable[c0];
         int b1 = decodeTable[c1];
         int b2 = decodeTable[c2];
         int b3 = decodeTable[c3];

         if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)
            throw new IllegalArgumentException(
               "Illegal character in Base64 encoded data.");

         // Four 6-bit values become three bytes: b0 with the top 2 bits of b1, the low 4 of b1
         // with the top 4 of b2, and the low 2 of b2 with b3.
         byte resultByte1 = (byte)((b0 << 2) | (b1 >>> 4));
         int temp = (b1 & 0xf) << 4;
         byte resultByte2 = (byte)(temp | (b2 >>> 2));
         temp = (b2 & 0x3) << 6;
         byte resultByte3 = (byte)(temp | b3);

         result[resultIdx++] = resultByte1;
         // These guards drop the zero bytes made by a short final group, so result is exactly
         // filled.
         if (resultIdx < resultLen) result[resultIdx++] = resultByte2;
         if (resultIdx < resultLen) result[resultIdx++] = resultByte3;
      }

      return result;
   }

   static public char[] encodeChars(byte[] buffer, int objectOffset,
      int totalBytesToEncode)
   {
      // Calculate buffer size.
      int bytesInResultBuffer = (totalBytesToEncode * 4 + 2) / 3;
      char[] resultBuffer = new char[(totalBytesToEncode + 2) / 3 * 4];

      // Encode.
      int resIdx = 0;
      int bufEndIdx = objectOffset + totalBytesToEncode;
      int bufIdx = objectOffset;
      while (bufIdx < bufEndIdx)
      {
         int bits1 = buffer[bufIdx++] & 0xff;
         int bits2 = 0, bits3 = 0;
         if (bufIdx < bufEndIdx) bits2 = buffer[bufIdx++] & 0xff;
         if (bufIdx < bufEndIdx) bits3 = buffer[bufIdx++] & 0xff;

         int bits4 = bits3 & 0x3f;
         bits3 = ((bits2 & 0xf) << 2) | (bits3 >>> 6);
         bits2 = ((bits1 & 3) << 4) | (bits2 >>> 4);
         bits1 = bits1 >>> 2;

         resultBuffer[resIdx++] = alphabet[bits1];
         resultBuffer[resIdx++] = alphabet[bits2];
         // Positions at or past bytesInResultBuffer carry no input bits and get '=' instead.
         resultBuffer[resIdx] = (resIdx < bytesInResultBuffer) ? alphabet[bits3] : '=';
         resultBuffer[resIdx+1] = (resIdx+1 < bytesInResultBuffer) ? alphabet[bits4] : '=';
         resIdx += 2;
      }

      return resultBuffer;
   }
}
