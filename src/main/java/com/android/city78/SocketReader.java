/*
 * Background runnable that opens the room's TCP socket, stores its streams on RoomConnection and
 * reads framed packets until connected becomes false. Each complete packet is split into a 16-byte
 * header of four ints and a body, which is posted to the owner under a message code picked by the
 * protocol field. Message 1001 is scheduled before connecting, and a failed connect posts 1003
 * with -1 and ends the thread.
 */
package com.android.city78;

import java.net.Socket;

class SocketReader implements Runnable  {
	
	final RoomConnection owner;
	  
    SocketReader( RoomConnection owner1)
    {
    	owner = owner1;
    }
  
    public void run()
    {
        try
        {
        	owner.postMessageDelayed(1001, 0, 0, null, 100);
        	owner.socket = new Socket(owner.roomInfo.serverAddress, owner.roomInfo.serverPort);
        	owner.inputStream = owner.socket.getInputStream();
        	owner.outputStream = owner.socket.getOutputStream();
        	owner.connected = true;
        	owner.reconnecting = false;
        }
        catch(Exception e)
        {
        	owner.connected = false;
        	GameUtils.logDebug("进入房间【"+owner.roomInfo.roomName+"】异常，请稍候再试！");
        	owner.postMessage(1003, -1);
        	return;
        }
        
        int bufLen = 0;
        byte[] buffer = new byte[100000];
       
        while (owner.connected)
        {
            try
            {
            	// Polls available() and sleeps 50 ms when nothing has arrived, instead of blocking
            	// in read.
            	if(owner.inputStream.available()>0)
            	{
            		// Reads only what fits in the 100000-byte buffer, so nothing more is read
            		// until complete packets have been removed.
            		int toRead = Math.min(owner.inputStream.available(), buffer.length - bufLen);
            		if(toRead > 0)
            		{
            			int count = owner.inputStream.read(buffer, bufLen, toRead);
            			if(count > 0)
            				bufLen += count;
            		}
            	   	
            		// each packet: protocol, command, param, total length (header included)
            		while(bufLen >= 16)
            		{
            			int protocol = GameUtils.readInt(buffer, 0);
            			int command = GameUtils.readInt(buffer, 4);
            			int param = GameUtils.readInt(buffer, 8);
            			int bodyLen = GameUtils.readInt(buffer, 12);
            			// A length shorter than the header or longer than the buffer cannot be
            			// framed, so all buffered bytes are dropped.
            			if(bodyLen < 16 || bodyLen > buffer.length)
            			{
            				GameUtils.logDebug("[Game]: Invalid packet length " + bodyLen + " !!");
            				bufLen = 0;
            				break;
            			}
            			// A partial packet stays buffered until more bytes arrive.
            			if(bodyLen > bufLen)
            				break;
            			byte[] body = new byte[bodyLen - 16];
            			System.arraycopy(buffer, 16, body, 0, bodyLen - 16);
            			// Moves the leftover bytes to the front; with bufLen 40 and a 24-byte
            			// packet, 16 bytes remain at offset 0.
            			System.arraycopy(buffer.clone(), bodyLen, buffer, 0, bufLen - bodyLen);
                		bufLen -= bodyLen;
                		
                		// Protocol 0 or 1 stops parsing for this read, and the bytes after it are
                		// parsed only once more data arrives; protocols above 5 are dropped
                		// silently.
                		if(protocol <= 1)
                		{
                			GameUtils.logDebug("[Game]: Get msg is NOT Game info !!");
                			break;
                		}
                		else if(protocol == 2)
                		{
                			owner.postMessageWithObject(101, command, param, body);
                		}
                		else if(protocol == 3)
                		{
                			owner.postMessageWithObject(102, command, param, body);
                		}
                		else if(protocol == 4)
                		{
                			owner.postMessageWithObject(103, command, param, body);
                		}
                		else if(protocol == 5)
                		{
                			owner.postMessageWithObject(105, command, param, body);
                		}
                		
            		}
            	
            	
            	}
            	else
            	{
            		Thread.sleep(50);
            	}
            	
	            
            }
            catch(Exception e)
            { 
            	// The exception is logged and the loop goes on for as long as connected stays
            	// true.
            	GameUtils.logDebug("[Game]: Warning! Exception fired when Get msg !!");
            }    
        }
	}

};
