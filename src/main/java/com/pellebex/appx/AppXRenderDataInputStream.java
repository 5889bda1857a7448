/*
 * Extends DataInputStream with the render format's variable-length integers and zero-terminated
 * UTF-8 strings, which the attribute and block parsers read through.
 */
package com.pellebex.appx;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

class AppXRenderDataInputStream extends DataInputStream
{
	int cnt = 0;
	int lengthBytes = 0;
    public AppXRenderDataInputStream(InputStream is)
    {
        super(is);
    }

    public int readLength()
    {
        int val = 0;

        try
        {
            byte value = readByte();

            // The top two bits of the first byte count the extra bytes (0 to 3), and the low six
            // bits start a big-endian value: 0x41 followed by 0x02 means one extra byte and a
            // value of 258.
            cnt = (value & 0xC0) >> 6;
            val = value & 0x3F;
			lengthBytes = cnt;
            while (cnt > 0)
            {
                int b = readByte();

                val = (val << 8) | (b & 0xFF);
                cnt--;
            }
        }
        catch (IOException e)
        {
        }
        return val;
    }

    public String readString(int maxLength) throws IOException
    {
        try
        {
            byte[] data;
            int length;

            if (maxLength == -1)
            {
                // With -1, the method counts the string's bytes up to the zero terminator, rewinds
                // the stream to the mark, and then reads those bytes again.
                mark(1024);
                length = 0;

                while (readByte() != 0)
                {
                    length++;
                }

                reset();
                data = new byte[length];
                readFully(data);
                readByte(); //discarding 1 byte which is 0
            }
            else
            {
                // A given maxLength includes the terminator, so maxLength - 1 data bytes are read.
                data = new byte[maxLength - 1];
                readFully(data);
                readByte(); //discarding 1 byte which is 0
            }

            return new String(data, "UTF-8");
        }
        catch (IOException ioe)
        {
            throw ioe;
        }
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return "";
    }
    
    
    public int getLengthBytes()
    {
    	return lengthBytes;
    }
}
