/*
 * Decodes a network packet body into a NetPackage by walking a per-message layout table. The
 * static block fills definitions, keyed by message type and id joined with a dash, with arrays of
 * field codes: plain codes for 1, 2, 4 or 8 byte numbers, multiples of CHAR for fixed byte runs,
 * and multiples of UNCERTAIN for a repeated group. parse picks the array and walks it with step,
 * parseLoop expands groups using the count held in lastNum, and analysis2 reads one field and
 * appends it to the packet in wire order. All three working fields are static and shared, so calls
 * to parse must not overlap.
 */
package com.alnebex.qhero.net;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

public class AnalysisFormater {
  /**
   * Plain field codes read by analysis2: BYTE takes 1 byte from the stream, SHORT 2, INT 4 and
   * LONG 8. None of 1, 2, 3 or 5 divides evenly by CHAR or UNCERTAIN, which keeps the three kinds
   * of code apart.
   */
  private static final byte BYTE = 1;
  private static final byte SHORT = 2;
  private static final byte INT = 3;
  /**
   * LONG is 5, not 4; any code outside 1, 2, 3, 5 and the multiples of CHAR and UNCERTAIN matches
   * no case in analysis2 and reads nothing.
   */
  private static final byte LONG = 5;
  /**
   * Base for fixed-length byte runs: a code n*302 means n raw bytes. For the sizes used here it
   * never equals a repeat code, since 302n is a multiple of 303 only when n is.
   */
  private static final short CHAR = 302;
  /**
   * Base for repeat markers: a code n*303 says the next n codes form a group. parseLoop tests this
   * divisor before analysis2 tests CHAR.
   */
  private static final short UNCERTAIN = 303;

  /**
   * Most recent BYTE, SHORT or INT value, sign-extended to int; LONG and byte-run reads leave it
   * unchanged, so a marker after them counts with the number read before. parse does not reset it
   * between packets.
   */
  private static int lastNum;
  /**
   * Layout array of the packet being parsed; set by parse and indexed by parseLoop, including in
   * its recursive calls.
   */
  private static short[] curDefinitions;
  /**
   * Index of the top-level walk over curDefinitions; parseLoop moves it past a group's codes so
   * parse does not read them a second time.
   */
  private static int step;

  // a fixed-length byte field of num bytes
  private final static short CHAR(int num) {
    // The product is cast to short, so num must stay at or below 108 for the code to keep its
    // value; CHAR(30) is 9060.
    return (short) (num * CHAR);
  }
  
  // the next num entries repeat as many times as the last number read
  private final static short LOOP_NEXT(int num) {
    // Same cast limit as CHAR: 303*108 is 32724, the largest such multiple that fits a short.
    // LOOP_NEXT(2) is 606.
    return (short) (num * UNCERTAIN);
  }

  /**
   * Keys must match the type + "-" + id string parse builds; each value lists field codes in wire
   * order, and the parsing methods only read these arrays.
   */
  private static HashMap<String, short[]> definitions = new HashMap<String, short[]>();
  static {
    // The SHORT at index 5 is the count, and LOOP_NEXT(1) repeats the single BYTE after it; with a
    // count of 3 the packet spans 1+12+1+2 fixed bytes plus 3 repeated, 19 in all.
    definitions.put("1000-116", new short[] {BYTE, INT, INT, INT, BYTE, SHORT, LOOP_NEXT(1), BYTE});
    definitions.put("1000-22", new short[] {LONG, INT, BYTE});
    definitions.put("1000-24", new short[] {LONG, INT, BYTE, BYTE,BYTE});
    
    
    definitions.put("1000-26", new short[] {INT, INT});
    definitions.put("1000-28", new short[] {INT, INT});
    // A group size must match the codes it covers: LOOP_NEXT(2) repeats the two BYTEs after it,
    // counted by the BYTE just before the marker, and the last BYTE is read once.
    definitions.put("1000-30", new short[] {INT,INT,BYTE, BYTE, LOOP_NEXT(2),BYTE, BYTE});
    definitions.put("1000-32", new short[] {INT,INT,BYTE, BYTE, CHAR(20),INT, CHAR(16)});
    definitions.put("1000-2", new short[] {INT, INT, SHORT, LONG});
    definitions.put("1000-4", new short[] {INT});
    // LOOP_NEXT(3) covers INT, BYTE, BYTE, and its count is the BYTE just before the marker, not
    // the leading INT.
    definitions.put("1000-6", new short[] {INT, BYTE,LOOP_NEXT(3) ,INT, BYTE, BYTE});
    definitions.put("1000-8", new short[] {INT});
    definitions.put("1000-10", new short[] {INT});

    definitions.put("1002-1", new short[] {INT, BYTE, INT});
    definitions.put("1002-2", new short[] {INT, BYTE, BYTE});
    definitions.put("1002-3", new short[] {INT, BYTE, BYTE, BYTE});
    definitions.put("1002-4", new short[] {INT, BYTE, BYTE, BYTE, BYTE});
    definitions.put("1002-5", new short[] {INT, BYTE, BYTE});
    
    definitions.put("1003-1", new short[] {INT});
    definitions.put("1003-2", new short[] {INT});
    definitions.put("1003-3", new short[] {INT});
    definitions.put("1003-4", new short[] {INT});
    definitions.put("1003-5", new short[] {INT});
    definitions.put("1003-6", new short[] {INT});
    definitions.put("1003-7", new short[] {INT});
    definitions.put("1003-8", new short[] {INT});
    
    definitions.put("1004-2", new short[] {INT, BYTE});
    definitions.put("1004-4", new short[] {INT, BYTE, BYTE,INT });
    definitions.put("1004-6", new short[] {INT, CHAR(30),INT, BYTE, INT, BYTE, INT, INT, INT,BYTE,INT, CHAR(15),
                                                    INT, INT, INT, INT, INT, INT, INT,
                                                    INT, INT, INT, INT, INT, INT, INT,
                                                    BYTE, BYTE, BYTE, BYTE, BYTE,
                                                    BYTE, BYTE, BYTE, BYTE, BYTE,
                                                    BYTE, BYTE, BYTE});
    // LOOP_NEXT(19) spans every code after it to the end of the array, so the whole tail repeats
    // once per count; each repetition is 66 bytes.
    definitions.put("1004-8",new short[] {INT, BYTE,LOOP_NEXT(19),INT,CHAR(30),INT, BYTE, BYTE, INT, BYTE, BYTE ,INT,BYTE, BYTE, BYTE, INT,BYTE, BYTE, BYTE, INT,BYTE, BYTE});//同情侣请求消息，数据长度不定
    // The closing LOOP_NEXT(4) covers INT and three BYTEs, 7 bytes per repetition, and is counted
    // by the last of the nine BYTEs before it.
    definitions.put("1004-10",new short[]{INT, CHAR(30),INT, BYTE, INT, BYTE, INT, INT, INT,BYTE,INT,
                                                   BYTE, BYTE, BYTE, BYTE, BYTE,
                                                   BYTE, BYTE, BYTE, BYTE, BYTE,
                                                   BYTE, BYTE, BYTE, BYTE, BYTE,
                                                   INT, INT, INT, INT, INT, INT,
                                                   INT, INT, INT, INT, INT, INT, INT,
                                                   BYTE, INT, BYTE, BYTE, BYTE,INT,
                                                   BYTE, BYTE, BYTE, BYTE,BYTE, BYTE, BYTE, BYTE, BYTE,
                                                   LOOP_NEXT(4), INT,BYTE, BYTE, BYTE });
    definitions.put("1004-12",new short[] {INT, BYTE, BYTE});
    definitions.put("1004-14",new short[] {INT,CHAR(18)});
    definitions.put("1004-16",new short[] {INT, BYTE,CHAR(18)});//最优解分享
    definitions.put("1004-18",new short[] {INT, BYTE});

    definitions.put("1005-2", new short[]{INT,
                                                   BYTE, BYTE, BYTE, BYTE, BYTE,
                                                   BYTE, BYTE, BYTE, BYTE, BYTE,
                                                   BYTE, BYTE, BYTE, BYTE, BYTE,
                                                   BYTE, BYTE, BYTE, BYTE, BYTE,
                                                   INT, INT});
    definitions.put("1005-4", new short[] {INT, BYTE,BYTE});
    definitions.put("1005-6", new short[] {INT,
                                                   BYTE, BYTE, BYTE, BYTE, BYTE,
                                                   BYTE, BYTE, BYTE, BYTE, BYTE,
                                                   BYTE, BYTE, BYTE, BYTE, BYTE,
                                                   BYTE, BYTE, BYTE, BYTE, BYTE});
    definitions.put("1005-8", new short[] {INT});
    definitions.put("1005-10",new short[] {INT, BYTE});

    // LOOP_NEXT(5) covers INT, three BYTEs and a 12-byte run, 19 bytes per repetition, counted by
    // the BYTE before the marker.
    definitions.put("1006-2", new short[] {INT, BYTE, BYTE , LOOP_NEXT(5), INT, BYTE, BYTE, BYTE,CHAR(12)});
    definitions.put("1006-4", new short[] {INT,BYTE,LOOP_NEXT(6) ,INT,BYTE, BYTE, BYTE,BYTE,CHAR(12)});
    definitions.put("1006-6", new short[] {INT,INT, BYTE,LOOP_NEXT(7) ,INT,BYTE, BYTE, BYTE,BYTE,BYTE,CHAR(12)});
    definitions.put("1006-8", new short[] {INT,BYTE,INT, INT});
    // Two groups in sequence: after the first, step lands on the BYTE that counts the second. Each
    // repetition is INT, five BYTEs and a 12-byte run, 21 bytes.
    definitions.put("1006-10", new short[]{INT,BYTE,LOOP_NEXT(7) ,INT,BYTE, BYTE, BYTE,BYTE,BYTE,CHAR(12),BYTE,LOOP_NEXT(7) ,INT,BYTE, BYTE, BYTE,BYTE,BYTE,CHAR(12)});
    definitions.put("1006-12", new short[] {INT,INT,INT,INT,INT,INT,INT,INT});
    
    definitions.put("1007-2", new short[] {INT, BYTE});
    definitions.put("1007-4", new short[] {INT, BYTE});
    // Example: if the BYTE reads 3, the two SHORTs repeat three times, so the body is 4 + 1 + 3*4
    // = 17 bytes and the walk ends with step at 5, the array length.
    definitions.put("1007-6", new short[] {INT,BYTE,LOOP_NEXT(2) ,SHORT, SHORT});
    definitions.put("1007-8", new short[] {INT, BYTE, CHAR(12), INT,BYTE,BYTE,BYTE,BYTE,BYTE,SHORT,SHORT, SHORT, SHORT,BYTE, BYTE, SHORT, SHORT, SHORT, SHORT, SHORT, SHORT, SHORT, SHORT, SHORT, SHORT, SHORT, SHORT, SHORT,SHORT, BYTE, SHORT, SHORT, SHORT, SHORT, SHORT, SHORT, CHAR(12),BYTE, CHAR(12),BYTE, CHAR(12),BYTE, CHAR(12),BYTE, CHAR(12),BYTE, });
    definitions.put("1007-10", new short[] {INT, BYTE, INT, INT});
    definitions.put("1007-12", new short[] {INT,BYTE,
                                                    SHORT, SHORT, SHORT, SHORT, SHORT, SHORT,
                                                    SHORT, SHORT, SHORT, SHORT, SHORT, SHORT,
                                                    SHORT, SHORT, SHORT, SHORT, SHORT, SHORT,
                                                    SHORT, SHORT, SHORT, SHORT, SHORT, SHORT});
    definitions.put("1007-14",new short[] {INT,BYTE,BYTE, SHORT, SHORT});
    definitions.put("1007-16",new short[] {INT,BYTE,
                                                   SHORT, SHORT, SHORT, SHORT, SHORT, SHORT,
                                                   SHORT, SHORT, SHORT, SHORT, SHORT, SHORT,
                                                   SHORT, SHORT, SHORT, SHORT, SHORT, SHORT,
                                                   SHORT, SHORT, SHORT, SHORT, SHORT, SHORT});
    definitions.put("1007-18",new short[] {INT,BYTE, INT,BYTE,INT});
    definitions.put("1007-20",new short[] {INT,BYTE, BYTE, BYTE, BYTE, SHORT, SHORT});
    definitions.put("1007-22",new short[] {INT, INT});

    definitions.put("1008-2", new short[] {INT,
                                                    SHORT,BYTE, BYTE, BYTE,
                                                    SHORT,BYTE, BYTE, BYTE,
                                                    SHORT,BYTE, BYTE, BYTE,
                                                    SHORT,BYTE, BYTE, BYTE,
                                                    SHORT,BYTE, BYTE, BYTE,
                                                    SHORT,BYTE, BYTE, BYTE});
    definitions.put("1008-4", new short[] {INT, BYTE, BYTE, BYTE});

    definitions.put("1009-2", new short[] {INT,INT,INT,INT,BYTE, BYTE, BYTE, BYTE, BYTE, BYTE,
                                                      CHAR(30),BYTE, BYTE,INT,CHAR(30),BYTE, BYTE,INT,CHAR(30),BYTE, BYTE,INT,
                                                      CHAR(30),BYTE, BYTE,INT,CHAR(30),BYTE, BYTE,INT,CHAR(30),BYTE, BYTE,INT,
                                                      CHAR(30),BYTE, BYTE,INT,CHAR(30),BYTE, BYTE,INT,CHAR(30),BYTE, BYTE,INT,
                                                      CHAR(30),BYTE, BYTE,INT,CHAR(30),BYTE, BYTE,INT,CHAR(30),BYTE, BYTE,INT,
                                                      SHORT});
    definitions.put("1009-4", new short[] {INT, INT, INT, INT,
                                                    BYTE, BYTE, BYTE, BYTE, BYTE, BYTE,
                                                    BYTE, BYTE, BYTE, BYTE, BYTE, BYTE,
                                                    BYTE, BYTE, BYTE, BYTE, BYTE, BYTE});
    definitions.put("1009-6",new short[] {INT,BYTE});
    definitions.put("1009-10",new short[] {INT, BYTE, BYTE, BYTE, SHORT});
    // LOOP_NEXT(9) covers INT, five BYTEs, INT, BYTE and a 30-byte run, 44 bytes per repetition;
    // the next two layouts share this shape.
    definitions.put("1010-2", new short[] {INT,BYTE,LOOP_NEXT(9) ,INT,BYTE,BYTE,BYTE,BYTE,BYTE, INT,BYTE, CHAR(30)});
    definitions.put("1010-4", new short[] {INT,BYTE,LOOP_NEXT(9) ,INT,BYTE,BYTE,BYTE,BYTE,BYTE, INT,BYTE, CHAR(30)});
    // Same group as the two above except that a SHORT replaces the second INT, giving 42 bytes per
    // repetition.
    definitions.put("1010-6",new short[] {INT,BYTE,LOOP_NEXT(9) ,INT,BYTE,BYTE,BYTE,BYTE,BYTE, SHORT,BYTE, CHAR(30)});

    // Each repetition is LONG, BYTE, two SHORTs, a 30-byte run and INT: 8+1+4+30+4 = 47 bytes.
    definitions.put("1011-2", new short[] {INT,BYTE,LOOP_NEXT(6) ,LONG, BYTE, SHORT,SHORT, CHAR(30), INT});

    // LOOP_NEXT(1) repeats only the LONG; the BYTE/INT pairs after it are read once at top level.
    definitions.put("1012-2", new short[] {INT, INT,BYTE, BYTE,LOOP_NEXT(1) , LONG, BYTE,INT, BYTE, INT, BYTE, INT, BYTE, INT, BYTE, INT, BYTE, INT});
    // In each half, LOOP_NEXT(2) takes only the two BYTEs after it; the third BYTE is read once at
    // top level and supplies the count for LOOP_NEXT(6).
    definitions.put("1012-4",  new short[] {INT, LONG, BYTE, INT, BYTE, BYTE, CHAR(30), INT, INT, SHORT, SHORT, SHORT,SHORT, SHORT, SHORT, SHORT, SHORT, SHORT, SHORT, SHORT, 
                                                   BYTE, LOOP_NEXT(2), BYTE,BYTE,BYTE,
                                                   LOOP_NEXT(6), INT, BYTE,BYTE,BYTE,BYTE,CHAR(12),
                                                   BYTE,INT, BYTE,BYTE, CHAR(30), INT, INT, SHORT, SHORT, SHORT,SHORT, SHORT, SHORT, SHORT, SHORT, SHORT, SHORT, SHORT,
                                                   BYTE, LOOP_NEXT(2), BYTE,BYTE,BYTE,
                                                   LOOP_NEXT(6), INT, BYTE,BYTE,BYTE,BYTE,CHAR(12)});
    definitions.put("1012-6", new short[] {INT, LONG, INT, INT, BYTE, SHORT,SHORT, SHORT, BYTE, LOOP_NEXT(4),BYTE, BYTE,BYTE,CHAR(12)});
    // The count comes from the SHORT before the marker; the nine codes after it (BYTE, SHORT,
    // BYTE, six SHORTs) make 16 bytes per repetition.
    definitions.put("1012-8", new short[] {INT, LONG, SHORT, LOOP_NEXT(9),BYTE, SHORT, BYTE, SHORT, SHORT, SHORT, SHORT,SHORT, SHORT});
    // The count is the INT just before the marker, not the earlier BYTE.
    definitions.put("1013-2", new short[] {INT,BYTE,INT,LOOP_NEXT(10),INT, SHORT, INT, BYTE, BYTE, BYTE, BYTE, INT, INT,SHORT});
    definitions.put("1013-4", new short[] {INT, INT, INT, BYTE, BYTE, INT, INT, BYTE, BYTE, CHAR(30), INT, INT,
                                                    SHORT, SHORT, SHORT, SHORT, SHORT, SHORT, SHORT, SHORT, SHORT, SHORT, SHORT,
                                                    BYTE, BYTE, BYTE, BYTE, BYTE, BYTE});
    definitions.put("1013-6", new short[] {INT, SHORT, INT, SHORT, BYTE, BYTE, BYTE,
                                                    INT, BYTE, INT, BYTE, INT, BYTE, INT, BYTE, INT, BYTE,
                                                    INT, BYTE, INT, BYTE, INT, BYTE, INT, BYTE, INT, BYTE,
                                                    INT, BYTE, INT, BYTE, INT, BYTE, INT, BYTE, INT, BYTE,
                                                    INT, BYTE, INT, BYTE,
                                                    INT });
    definitions.put("1013-8", new short[] {INT, INT, SHORT, BYTE, BYTE,
                                                    INT, BYTE, INT, BYTE, INT, BYTE, INT, BYTE, INT, BYTE,
                                                    INT, BYTE, INT, BYTE, INT, BYTE, INT, BYTE, INT, BYTE,
                                                    INT, BYTE, INT, BYTE, INT, BYTE, INT, BYTE, INT, BYTE,
                                                    INT, BYTE, INT, BYTE,
                                                    INT });
    definitions.put("1013-10", new short[] {INT, BYTE, BYTE, BYTE, LOOP_NEXT(2), BYTE,INT});
    definitions.put("1013-12", new short[] {INT,BYTE, BYTE, BYTE, BYTE, BYTE, BYTE, BYTE, BYTE});
    definitions.put("1013-14", new short[] {INT, BYTE, INT, INT});
    definitions.put("1013-16", new short[]{INT,INT,BYTE, INT, INT, INT, INT,BYTE, BYTE,
                                                    CHAR(30),INT, INT,SHORT,SHORT,SHORT,SHORT,SHORT,SHORT,SHORT,SHORT,SHORT,SHORT,SHORT,
                                                    BYTE,BYTE,
                                                    CHAR(30),INT, INT,SHORT,SHORT,SHORT,SHORT,SHORT,SHORT,SHORT,SHORT,SHORT,SHORT,SHORT});
    definitions.put("1013-18", new short[] {INT, BYTE});
    definitions.put("1013-20", new short[] {INT, INT});
    
    
    definitions.put("1014-2", new short[] {INT,INT,BYTE, LOOP_NEXT(6), INT, BYTE, BYTE, INT, INT,INT});
    definitions.put("1014-4", new short[] {INT,INT,SHORT, INT, BYTE, BYTE, BYTE,LOOP_NEXT(1), INT});
    definitions.put("1014-6", new short[] {INT,INT,BYTE, BYTE, BYTE, BYTE,BYTE});
    definitions.put("1014-10", new short[] {INT,INT,BYTE, BYTE});
    // LOOP_NEXT(1) repeats the LONG, which never sets lastNum; the following BYTE is read at top
    // level and counts the first LOOP_NEXT(4), and the BYTE after that group counts the second.
    definitions.put("1014-12", new short[] {INT,INT,INT, BYTE,BYTE,BYTE,LOOP_NEXT(1),LONG,BYTE,LOOP_NEXT(4),BYTE,INT,SHORT,INT,BYTE,LOOP_NEXT(4),BYTE,INT,SHORT,INT});
    definitions.put("1014-14",new short[] {INT,INT, BYTE});
    definitions.put("1014-16",new short[] {INT,INT,INT,BYTE,BYTE,BYTE,BYTE,BYTE});//探索结束
    definitions.put("1014-18",new short[]{INT,INT,INT,BYTE,BYTE,INT,BYTE});
    // The closing group repeats INT and SHORT, 6 bytes each time, counted by the BYTE before it.
    definitions.put("1014-20",new short[]{INT,INT,INT,BYTE,BYTE,LOOP_NEXT(2),INT,SHORT});//探索进度
    definitions.put("1014-22",new short[]{INT,INT,INT,BYTE,BYTE,LOOP_NEXT(1),INT});
    definitions.put("1014-24",new short[]{INT,INT,INT,BYTE,BYTE,INT,SHORT,INT});
    definitions.put("1014-26",new short[]{INT,INT,INT,BYTE,BYTE});//探索开始
    definitions.put("1014-28",new short[]{INT,INT,INT,BYTE,BYTE,BYTE,BYTE,BYTE});//探索状态
    definitions.put("1014-30",new short[]{INT,BYTE,LOOP_NEXT(6) ,BYTE,INT,BYTE,BYTE, INT, SHORT});//boss数据
    definitions.put("1014-32",new short[]{INT});
    
    definitions.put("1015-2", new short[] {INT, BYTE, BYTE, BYTE, BYTE, INT});
    definitions.put("1015-4", new short[] {INT,BYTE, INT, BYTE, SHORT});
    definitions.put("1015-6", new short[]{INT,INT,INT,BYTE,BYTE,BYTE,CHAR(30),INT});//排名
    definitions.put("1015-8", new short[]{INT,BYTE,BYTE,BYTE,BYTE,INT, LONG});//排名
    definitions.put("1015-10", new short[]{INT, INT});
    definitions.put("1015-12", new short[] {INT});
    
    // The count is the BYTE right before LOOP_NEXT(3), not the SHORT two codes earlier.
    definitions.put("1016-2", new short[] {INT, INT, BYTE, BYTE, BYTE, BYTE,SHORT, BYTE,LOOP_NEXT(3), BYTE, BYTE, BYTE});
    definitions.put("1016-4", new short[] {INT, BYTE});
    definitions.put("1016-6", new short[] {INT, BYTE});
    definitions.put("1016-8", new short[] {INT, INT,BYTE});
    definitions.put("1016-10", new short[] {INT,BYTE});
    definitions.put("1016-12", new short[] {INT,BYTE,LOOP_NEXT(3) ,BYTE, BYTE, BYTE});
    definitions.put("1016-14", new short[] {INT,BYTE, BYTE});
    definitions.put("1016-16", new short[] {INT, BYTE});

    definitions.put("1017-2", new short[] {INT, BYTE,LOOP_NEXT(2), BYTE, INT});
    definitions.put("1017-4", new short[] {INT,BYTE,LOOP_NEXT(2), BYTE, INT});
    definitions.put("1017-6", new short[] {INT,BYTE,LOOP_NEXT(2), BYTE, INT});
    definitions.put("1017-101", new short[] {INT,BYTE, INT});

    // Ten blocks of INT, INT, four BYTEs and a 12-byte run are spelled out instead of using a
    // marker, so the body is always 8 + 10*24 + 4 = 252 bytes.
    definitions.put("1018-2",new short[]{INT, INT,
                                                  INT, INT, BYTE, BYTE, BYTE, BYTE, CHAR(12),
                                                  INT, INT, BYTE, BYTE, BYTE, BYTE, CHAR(12),
                                                  INT, INT, BYTE, BYTE, BYTE, BYTE, CHAR(12),
                                                  INT, INT, BYTE, BYTE, BYTE, BYTE, CHAR(12),
                                                  INT, INT, BYTE, BYTE, BYTE, BYTE, CHAR(12),
                                                  INT, INT, BYTE, BYTE, BYTE, BYTE, CHAR(12),
                                                  INT, INT, BYTE, BYTE, BYTE, BYTE, CHAR(12),
                                                  INT, INT, BYTE, BYTE, BYTE, BYTE, CHAR(12),
                                                  INT, INT, BYTE, BYTE, BYTE, BYTE, CHAR(12),
                                                  INT, INT, BYTE, BYTE, BYTE, BYTE, CHAR(12),
                                                  INT});
    definitions.put("1018-4", new short[]{INT, INT,
                                                   INT, INT, BYTE, BYTE, BYTE, BYTE, CHAR(12),
                                                   INT, INT, BYTE, BYTE, BYTE, BYTE, CHAR(12),
                                                   INT, INT, BYTE, BYTE, BYTE, BYTE, CHAR(12),
                                                   INT, INT, BYTE, BYTE, BYTE, BYTE, CHAR(12),
                                                   INT, INT, BYTE, BYTE, BYTE, BYTE, CHAR(12),
                                                   INT, INT, BYTE, BYTE, BYTE, BYTE, CHAR(12),
                                                   INT, INT, BYTE, BYTE, BYTE, BYTE, CHAR(12),
                                                   INT, INT, BYTE, BYTE, BYTE, BYTE, CHAR(12),
                                                   INT, INT, BYTE, BYTE, BYTE, BYTE, CHAR(12),
                                                   INT, INT, BYTE, BYTE, BYTE, BYTE, CHAR(12),
                                                   INT});
    definitions.put("1018-6",new short[]{INT,
                                                  SHORT, CHAR(30), BYTE, INT, SHORT, CHAR(30), BYTE, INT, SHORT, CHAR(30), BYTE, INT,
                                                  SHORT, CHAR(30), BYTE, INT, SHORT, CHAR(30), BYTE, INT, SHORT, CHAR(30), BYTE, INT,
                                                  SHORT, CHAR(30), BYTE, INT, SHORT, CHAR(30), BYTE, INT, SHORT, CHAR(30), BYTE, INT,
                                                  SHORT, CHAR(30), BYTE, INT, SHORT, CHAR(30), BYTE, INT, SHORT, CHAR(30), BYTE, INT});  
    definitions.put("1018-10", new short[] {INT, BYTE});
    definitions.put("1018-12", new short[] {INT, BYTE});
    definitions.put("1018-14", new short[] {INT, BYTE});

    definitions.put("1019-4", new short[]{INT,INT,BYTE});
    definitions.put("1019-6", new short[]{INT,SHORT, BYTE, BYTE,SHORT});

    definitions.put("1020-2",new short[]{INT, BYTE,BYTE, LOOP_NEXT(1), INT});
    definitions.put("1020-4", new short[]{INT, BYTE,INT, BYTE,INT});
    definitions.put("1020-6",new short[]{INT, BYTE, LOOP_NEXT(3), INT, BYTE,INT});

    definitions.put("1022-4",new short[] {INT, BYTE});
    
    // Each repetition is a BYTE then a LONG, 9 bytes; the BYTE inside overwrites lastNum, but the
    // count was already captured.
    definitions.put("1023-2", new short[]{INT,BYTE, LOOP_NEXT(2), BYTE, LONG});
    definitions.put("1023-4",new short[]{INT,
                                                  BYTE, BYTE, BYTE, BYTE, BYTE, BYTE, BYTE, BYTE, BYTE, BYTE,
                                                  BYTE, BYTE, BYTE, BYTE, BYTE, BYTE, BYTE, BYTE, BYTE, BYTE,
                                                  BYTE, BYTE, BYTE, BYTE, BYTE, BYTE, BYTE, BYTE, BYTE, BYTE,
                                                  BYTE, BYTE, BYTE, BYTE, BYTE, BYTE, BYTE, BYTE, BYTE, BYTE,
                                                  BYTE, BYTE, BYTE, BYTE, BYTE, BYTE, BYTE});
    definitions.put("1023-6",new short[] {INT, BYTE});

    definitions.put("1051-2",new short[] {INT, INT, INT, LONG});

  }

  public final static void parse(NetPackage packet, DataInputStream dataIn, short type, byte id) throws IOException {
    // An unregistered type and id pair makes get return null, and the length check below then
    // throws NullPointerException before any byte is read. Type 1000 with id 116 builds the key
    // 1000-116.
    curDefinitions = definitions.get(type + "-" + id);
    // Must restart at 0 because the previous parse leaves step at or past the end of its own
    // array.
    step = 0;
    while (step < curDefinitions.length) {
      // Passing false lets parseLoop move step; after a marker at index k with size n, step
      // becomes k+n and the increment below lands on k+n+1, the first code after the group.
      parseLoop(false, step, packet, dataIn);
      step++;
    }
  }
  
  // returns how many following entries a LOOP_NEXT entry consumed, 0 for a plain field
  private final static int parseLoop(boolean loop, int curStep, NetPackage packet, DataInputStream dataIn) throws IOException {
    short definition = curDefinitions[curStep];
    int len = 0;

    // Markers are tested before any read and consume no stream bytes themselves.
    if (definition % UNCERTAIN == 0) {
      len = (definition / UNCERTAIN);
      // The count is captured once, so BYTE, SHORT or INT fields read inside the group, which
      // overwrite lastNum, do not change how many times it repeats. A zero or negative count, such
      // as a BYTE above 127 read as negative, skips the group.
      int counts = lastNum;
      for (int c = 0; c < counts; c++) {
        int i = 1;
        // Walks the group's codes by offset from the marker; if a code is itself a marker, the
        // recursive call reads its whole inner group and returns its size, and adding deeper + 1
        // jumps past those inner codes. With a positive count every covered code must exist in the
        // array, or indexing throws ArrayIndexOutOfBoundsException.
        while(i <= len) {
          int deeper = parseLoop(true, curStep + i, packet, dataIn);
          i = i + deeper + 1;
        }
      }

      // Only the top-level call moves step; nested calls leave it alone because the outer group's
      // len already covers their codes.
      if (loop == false) step = step + len;

      // The caller adds this len to skip the codes the group consumed; a plain field returns 0
      // below.
      return len;
    }
    analysis2(definition, dataIn, packet);
    return len;
  }
  
  private final static void analysis2(short definition, DataInputStream dataIn, NetPackage packet) throws IOException {
    // Byte-run codes: CHAR(12) is 3624, and 3624 / 302 gives 12, so exactly 12 bytes are read and
    // appended as one array. Runs do not update lastNum.
    if (definition % CHAR == 0) {
      int charsLen = (definition / CHAR);
      byte[] bytes = new byte[charsLen];
      // readByte throws EOFException if the stream ends mid-run, and the partly filled array is
      // then never added to the packet.
      for (int i = 0; i < charsLen; i++) {
        bytes[i] = dataIn.readByte();
      }
      packet.addBytes(bytes);
      return;
    }
    // Each numeric case reads with DataInputStream, passes the value through the matching
    // FormatTransfer method, and appends that result to the packet in order.
    switch (definition) {
    
      case BYTE:
        byte byteValue = dataIn.readByte();
        packet.addByte(byteValue);
        // The signed byte widens to int, so a raw 0xFF becomes -1 when used as a count.
        lastNum = byteValue;
        break;
      case SHORT:
        short shortValue = FormatTransfer.reverseShort(dataIn.readShort());
        packet.addShort(shortValue);
        lastNum = shortValue;
        break;
      case INT:
        int intValue = FormatTransfer.reverseInt(dataIn.readInt());
        packet.addInt(intValue);
        lastNum = intValue;
        break;
      case LONG:
        // LONG is the one numeric field that does not set lastNum, so it can never act as a group
        // count.
        long longValue = FormatTransfer.reverseLong(dataIn.readLong());
        packet.addLong(longValue);
        break;
    }
  }
}
