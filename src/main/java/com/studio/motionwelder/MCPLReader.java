/*
 * Reads a binary table file through MyLogic's input stream into a 2-D short array with one row per
 * entry. The layout is a 4-byte int that is skipped, a flag byte, a short entry count, then count
 * times column-count big-endian shorts. The column count is the number of set bits among the low
 * four flag bits. The stream is closed in finally and read errors propagate to the caller.
 */
package com.studio.motionwelder;

import com.alnebex.qhero.MyLogic;

import java.io.DataInputStream;

public class MCPLReader
{
   public static short[][] readCplFile(String cplFileName)
       throws Exception
   {
       DataInputStream s = null;
       
       try
       {
    	   short[][] table2d;
    	   s = new DataInputStream(MyLogic.getInstance().getInputStream(cplFileName));
    	           
           // Skip 4-byte header
           s.readInt();
    	   
    	   // Read flag byte
    	   int flags = (int)s.readByte();
    	   
    	   int num_entries = (int)s.readShort();

    	   // One column per set flag bit
    	   int num_col = ((flags & 0x04) != 0 ? 1 : 0) + ((flags & 0x01) != 0 ? 1 : 0) + ((flags & 0x02) != 0 ? 1 : 0) + ((flags & 0x08) != 0 ? 1 : 0);

           // For example, flags 0x05 sets bits 0x04 and 0x01, giving 2 columns; with 3 entries, 6
           // shorts are read.
           table2d = new short[num_entries][num_col];
           
           // Read all values
           
           for(int j = 0;j < num_entries;j++)
           {
               for(int i = 0;i < num_col;i++)
               {
                   // Values are read row by row: all columns of one entry come before the next
                   // entry.
                   table2d[j][i] = s.readShort();
               }
           }
           
           return table2d;
       }
       finally
       {
           if (s != null)
               s.close();
       }
   }
}
