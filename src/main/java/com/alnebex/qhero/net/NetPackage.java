/*
 * Holds one protocol frame: a module and logic id plus an ordered list of typed body values, with
 * a running length kept in step with that list. Senders build a package with the add methods and
 * Client's send thread calls writeDataToIO. The receive thread calls readDataFromIO, which reads
 * one frame and hands the body stream to AnalysisFormater along with a new package. Consumers then
 * take values back in the same order with the get methods. Every multi-byte field travels
 * little-endian via FormatTransfer.
 */
package com.alnebex.qhero.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 
 * 
 *         交互的数据类 主要包括两类数据 数据报头 数据体
 * 
 *         报头*
 *         {————报文编号（2byte）——数据体长字节数（2byte）——该报文功能编号（moduleIndex）—
 *         ——指定功能功能编号（logicIndex）——扩展位（8byte,暂不使用）} 数据体
 *         {———N个基本类型的数据(需要严格参照值类型)———}
 */
public class NetPackage {
	/**
	 * Shared by every package and advanced on each write, so it numbers frames in send order; as a
	 * short it wraps from 32767 to -32768.
	 */
	private static short packageIndex = 1;// 封包编号

	public static final void resetPackageIndex() {
		packageIndex = 1;
	}

	private short moduleIndex;// 模块编号

	private byte logicIndex;// 子功能编号

	/**
	 * Counts bytes after the length field: 2 for module, 1 for logic, 8 reserved, plus the body;
	 * e.g. addInt then addByte gives 16, a 20-byte frame with the index and length fields.
	 */
	private short logicLength;// 包长度 创建包时为11个字节，数据区的增减会影响此包长字段

	private int needModuleId;

	private int needLogicId;

	/**
	 * In the shown code set true when a reply matched a pending Timer and on Timer's timeout
	 * package.
	 */
	private boolean specifiedPackage;

	/**
	 * 
	 * 将此标志位设置为true，当客户端请求服务器的报文返回后，需要以此为标志页面销毁 用户依需求自行设置
	 */
	public boolean isSpecifiedPackage() {
		return specifiedPackage;
	}

	/**
	 * 
	 * 将此标志位设置为true，当客户端请求服务器的报文返回后，需要以此为标志页面销毁
	 */
	public void setSpecifiedPackage(boolean specifiedPackage) {
		this.specifiedPackage = specifiedPackage;
	}

	/**
	 * 
	 * 需要处理该业务的优先处理事件模块号，所在业务处理模块获得相应时，优先处理
	 * 
	 * @param needModuleId
	 *            the needModuleId to set
	 * @see #setNeedLogicId
	 */
	public void setNeedModuleId(int needModuleId) {
		this.needModuleId = needModuleId;
	}

	/**
	 * 
	 * 设置需要处理该业务的优先处理事件，所在业务处理模块获得相应时，优先处理
	 * 
	 * @param needLogicId
	 *            the needLogicId to set
	 * @see #setNeedModuleId
	 */
	public void setNeedLogicId(int needLogicId) {
		this.needLogicId = needLogicId;
	}

	/**
	 * 
	 * 获得需要处理该业务的优先处理事件，所在业务处理模块获得相应时，优先处理
	 * 
	 * @see #setNeedLogicId
	 */
	public int getNeedLogicId() {
		return needLogicId;
	}

	/**
	 * 
	 * 获得需要处理该业务的优先处理事件模块号，所在业务处理模块获得相应时，优先处理
	 * 
	 * @see #setNeedModuleId
	 */
	public int getNeedModuleId() {
		return needModuleId;
	}

	private ArrayList<Object> valueList;// 数据域 基本类型数值

	/**
	 * 
	 * 根据自己的功能模块类型确定报文的模块编号
	 * 
	 * @param moduleIndex
	 *            模块编号
	 * @param logicIndex
	 *            模块指定功能编号
	 */
	public NetPackage(int moduleIndex, int logicIndex) {
		this.moduleIndex = (short) moduleIndex;
		// Ids are narrowed, so logic values above 127 become negative, e.g. 200 is stored as -56.
		this.logicIndex = (byte) logicIndex;
		this.valueList = new ArrayList<Object>();
		this.logicLength = 11;// 2 1 8
	}

	public short getModuleIndex() {
		return moduleIndex;
	}

	public byte getLogicIndex() {
		return logicIndex;
	}

	/**
	 * 
	 * 对于同一封包实例，当发送完一个报文后如果要发送同一模块不同事件的请求报文时需要重新设置包函
	 */
	public void clearLogicData() {
		valueList.clear();
		logicLength = 11;
	}

	/**
	 * 将一个字节放置到封包数据区
	 */
	public void addByte(int n) {
		valueList.add((byte) n);
		logicLength++;
	}

	/**
	 * 将一个短整型放置到封包数据区
	 */
	public void addShort(int n) {
		valueList.add((short) n);
		logicLength += 2;
	}

	/**
	 * 将一个整型放置到封包数据区
	 */
	public void addInt(int n) {
		valueList.add(n);
		logicLength += 4;
	}

	/**
	 * 将一个长整型放置到封包数据区
	 */
	public void addLong(long n) {
		valueList.add(n);
		logicLength += 8;
	}

	/**
	 * 将一个字节数组放置到封包数据区
	 */
	public void addBytes(byte[] bytes) {
		valueList.add(bytes);
		logicLength += bytes.length;
	}

	/**
	 * 
	 * 封包数据区放循环的方式获得一个字节，获得字节后包长-1
	 */
	public byte getByte() {
		// Values come off the front in the order they were added or parsed; the cast must match
		// that value's type or a ClassCastException follows, and an empty list throws
		// IndexOutOfBoundsException.
		Object o = valueList.get(0);
		valueList.remove(0);
		logicLength--;
		return (Byte) o;
	}

	/**
	 * 
	 * 封包数据区放循环的方式获得一个短整型，获得短整型后队列-2
	 */
	public short getShort() {
		Object o = valueList.get(0);
		valueList.remove(0);
		logicLength -= 2;
		return (Short) o;
	}

	/**
	 * 
	 * 封包数据区放循环的方式获得一个整型，获得整型后队列-4
	 */
	public int getInt() {
		Object o = valueList.get(0);
		valueList.remove(0);
		logicLength -= 4;
		return (Integer) o;
	}

	/**
	 * 
	 * 封包数据区放循环的方式获得一个长整型，获得长整型后队列-8
	 */
	public long getLong() {
		Object o = valueList.get(0);
		valueList.remove(0);
		logicLength -= 8;
		return (Long) o;
	}

	/**
	 * 
	 * 封包数据区放循环的方式获得一个字节数组，获得字节数组后队列-bytes.length
	 */
	public byte[] getBytes() {
		byte[] data = (byte[]) valueList.get(0);
		valueList.remove(0);
		logicLength -= data.length;
		return data;
	}

	/**
	 * 
	 * 将封包的数据按照一定的格式写进相应的输出流中
	 */
	public void writeDataToIO(DataOutputStream dataOut) throws IOException {
		// in head
		// 0-2
		dataOut.writeShort(FormatTransfer.reverseShort(packageIndex));
		// Incremented before the rest of the frame is written, so a failed write still uses up an
		// index.
		packageIndex++;
		// 2-4
		dataOut.writeShort(FormatTransfer.reverseShort(logicLength));
		// 4-6
		dataOut.writeShort(FormatTransfer.reverseShort(moduleIndex));
		// 6-7
		dataOut.writeByte(logicIndex);
		// 7-15
		dataOut.writeLong(FormatTransfer.reverseLong(0));

		// in body
		for (Object o : valueList) {
			if (o instanceof Byte) {
				byte b = ((Byte) o).byteValue();
				dataOut.writeByte(b);

			} else if (o instanceof Short) {
				short s = ((Short) o).shortValue();
				dataOut.writeShort(FormatTransfer.reverseShort(s));
			} else if (o instanceof Integer) {
				int i = ((Integer) o).intValue();
				dataOut.writeInt(FormatTransfer.reverseInt(i));
			} else if (o instanceof byte[]) {
				byte[] data = (byte[]) o;
				// Arrays are written raw with no length prefix, so the reader must know their
				// size.
				dataOut.write(data);
			} else if (o instanceof Long) {
				long l = ((Long) o).longValue();
				dataOut.writeLong(FormatTransfer.reverseLong(l));
			}
		}
	}

	/**
	 * 
	 * 读取数据,处理解析数据
	 */
	public final static NetPackage readDataFromIO(DataInputStream input)
			throws IOException {
		// 0-2
		input.readShort();

		// 2-4
		short logicLength = FormatTransfer.reverseShort(input.readShort());// 此字段表示实际数据的长度
		// A negative length would fail the array allocation; lengths under 11 instead make the
		// header reads below throw EOFException.
		if (logicLength < 0) {
			throw new IOException("invalid package length: " + logicLength);
		}

		// E.g. wire bytes 10 00 reverse to 16, so 16 bytes are read: 11 header bytes and a 5-byte
		// body.
		byte[] data = new byte[logicLength];
		// 4-15 + data_length
		if (logicLength != 0) {
			input.readFully(data);// 一次读取整个数据包
		}
		// 得到的字节流读取出来得到一个新的字节流 读（4-15）出来
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dataIn = new DataInputStream(bais);

		// 从dataIn输入流中读取出 关于模块编号 和 功能编号的
		short moduleIndex = dataIn.readShort();
		moduleIndex = FormatTransfer.reverseShort(moduleIndex);

		byte logicIndex = dataIn.readByte();

		// 跳过8个字节
		dataIn.readLong(); // 暂时不用

		NetPackage netPackage = new NetPackage(moduleIndex, logicIndex);
		// The inner stream now sits at the first body byte and is passed with both indexes.
		AnalysisFormater.parse(netPackage, dataIn,
				netPackage.getModuleIndex(), netPackage.getLogicIndex());

		// 关闭输入流
		dataIn.close();
		dataIn = null;

		bais.close();
		bais = null;
		return netPackage;
	}
}
