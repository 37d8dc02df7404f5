package cn.com.talvevo.nlc.commons.lang;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 简单的二进制拼接工具类。 <br>
 * <ul>
 * <li>此类不是线程安全的。</li>
 * </ul>
 */
public final class ByteBuffer {

	/** 数组最大的长度。 **/
	private int capacity;

	/** 字节内容。 **/
	private byte[] data;

	/** 默认容量大小。 **/
	private static final int DEFAULT_CAPACITY = 32;

	/** 数组内容的尾部指针。 **/
	private int position;

	
	/**
	 * 初始化内容.
	 */
	private void init() {
		data = new byte[capacity];
		position = 0;
	}
	
	/**
	 * 创建一个默认长度的字节内容查账器。 <br>
	 */
	public ByteBuffer() {
		capacity = DEFAULT_CAPACITY;
		init();
	}

	/**
	 * 创建一个指定长度的字节内容查账器。 <br>
	 * 
	 * @param initCapacity
	 *            长度。
	 */
	public ByteBuffer(int initCapacity) {
		if (initCapacity < 0) {
			throw new IllegalArgumentException(
					"initCapacity is less than zero!");
		}
		capacity = initCapacity;
		init();
	}

	/**
	 * 依据传入的byte数组创建一个ByteBuffer
	 * 
	 * @param source
	 *            需要处理的内容。
	 */
	public ByteBuffer(byte[] source) {
		checkNull(source);
		capacity = source.length;
		data = new byte[capacity];
		// The buffer starts full and holds its own copy, so later changes to source do not show
		// here.
		position = capacity;
		System.arraycopy(source, 0, data, 0, position);
	}

	/**
	 * 追加一个byte到数组的尾部。 <br>
	 * 
	 * @param data
	 *            内容。
	 * @return 该ByteBuffer本身。
	 */
	public ByteBuffer append(byte data) {
		// Capacity doubles only when the next byte would not fit. The content is still copied into
		// a new array on every call.
		if (position + 1 > capacity) {
			capacity = Math.max(capacity << 1, 1);
		}

		byte[] tmp = new byte[capacity];
		System.arraycopy(this.data, 0, tmp, 0, position);
		this.data = tmp;
		this.data[position++] = data;
		return this;
	}

	/**
	 * 追加一组byte到数组的尾部。 <br>
	 * 
	 * @param data
	 *            内容。
	 * @return 该ByteBuffer本身。
	 */
	public ByteBuffer append(byte[] data) {
		// Passes position + 1 so that doInsert takes its append branch.
		return insert(position + 1, data, 0, data.length);
	}

	/**
	 * 从传入byte数组的起始位置 以指定大小追加到尾部。
	 * 
	 * @param data
	 *            内容。
	 * @param pos
	 *            插入按内容里的起始位置。
	 * @param len
	 *            插入内容的大小。
	 * @return 该ByteBuffer本身。
	 */
	public ByteBuffer append(byte[] data, int pos, int len) {
		return insert(position + 1, data, pos, len);
	}

	/**
	 * 追加一组内容到数组的头部。 <br>
	 * 
	 * @param data
	 *            内容。
	 * @return 该ByteBuffer本身。
	 */
	public ByteBuffer insertToFirst(byte[] data) {
		return insert(0, data);
	}

	/**
	 * 追加一组内容到数组的尾部。 <br>
	 * 
	 * @param data
	 *            内容。
	 * @return 该ByteBuffer本身。
	 */
	public ByteBuffer insertToLast(byte[] data) {
		return insert(position + 1, data);
	}

	/**
	 * 追加一组内容到指定的位置。 <br>
	 * 
	 * @param index
	 *            插入点位置。
	 * @param data
	 *            内容。
	 * @return 该ByteBuffer本身。
	 */
	public ByteBuffer insert(int index, byte[] data) {
		checkNull(data);
		// A zero-length array returns at once, before pos, len or index are checked.
		if (isZeroLength(data)) {
			return this;
		}
		checkBorder(data, 0, data.length);
		return doInsert(index, data, 0, data.length);
	}

	/**
	 * 从传入byte数组的起始位置以指定大小追加到指定位置。
	 * 
	 * @param index
	 *            插入位置。
	 * @param data
	 *            内容。
	 * @param pos
	 *            插入按内容里的起始位置。
	 * @param len
	 *            插入内容的大小。
	 * @return 该ByteBuffer本身。
	 */
	public ByteBuffer insert(int index, byte[] data, int pos, int len) {
		checkNull(data);
		if (isZeroLength(data)) {
			return this;
		}
		checkBorder(data, pos, len);
		return doInsert(index, data, pos, len);
	}

	/**
	 * 具体执行向数组追加内容的方法。 <br>
	 * 
	 * @param index
	 *            索引位置。
	 * @param data
	 *            内容。
	 * @param pos
	 *            插入内容里的起始位置。
	 * @param len
	 *            插入内容的大小。
	 * @return 该ByteBuffer本身。
	 */
	private ByteBuffer doInsert(int index, byte[] data, int pos, int len) {
		// Valid indexes are 0 to position + 1. Position + 1 is the end marker, not the last byte.
		if (index > position + 1 || index < 0) {
			throw new IllegalArgumentException("bad index");
		}
		// Capacity doubles until the content fits. For example, 32 with position 30 and len 10
		// grows to 64.
		while (position + len > capacity) {
			capacity = Math.max(capacity << 1, 1);
		}
		byte[] tmp = new byte[capacity];
		// Index position + 1 means "append at the end", and index 0 means "put at the front". Any
		// other index k is 1-based: the new content goes in before the byte at k - 1.
		if (index == position + 1) {
			System.arraycopy(this.data, 0, tmp, 0, position);
			System.arraycopy(data, pos, tmp, position, len);
		} else if (index == 0) {

			System.arraycopy(data, pos, tmp, 0, len);
			System.arraycopy(this.data, 0, tmp, len, position);
		} else {
			// Example: position 5, index 3, len 2. Bytes 0-1 stay, the new bytes go to 2-3, old
			// bytes 2-4 move to 4-6, and position becomes 7.
			System.arraycopy(this.data, 0, tmp, 0, index - 1);
			System.arraycopy(data, pos, tmp, index - 1, len);
			System.arraycopy(this.data, index - 1, tmp, index + len - 1,
					position - index + 1);
		}
		this.data = tmp;
		position += len;
		return this;
	}
	
	/**
	 * 判断是否是空Byte数组。 <br>
	 * 
	 * @param data
	 *            内容。
	 */
	private void checkNull(byte[] data) {
		if (null == data) {
			throw new IllegalArgumentException(
					"input data is Null or length = 0");
		}
	}
	
	/**
	 * 判断是否是0长度的数组。 <br>
	 * 
	 * @param data
	 *            内容。
	 * @return true 0长度的内容，false 非0长度内容。
	 */
	private boolean isZeroLength(byte[] data) {
		if (data.length == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 边界检查。 <br>
	 * 
	 * @param data 内容。
	 * @param pos  开始位置。
	 * @param len  长度。
	 */
	private void checkBorder(byte[] data, int pos, int len) {
		// pos must be in [0, length - 1], and pos + len must not pass the end. For example, with
		// length 10 and pos 8, len can be at most 2.
		int end = data.length - 1;
		if (pos < 0 || pos > end) {//判断是否越界；
			throw new ArrayIndexOutOfBoundsException(
					"start posetion = " + pos);
		}
		if (pos + len - 1 > end) {//判断是否越界；
			throw new ArrayIndexOutOfBoundsException(
					"array bound is [0-" + end + "] , input length is : " + len);
		}
	}

	/**
	 * 获得当前数组尾部的标志位，即内容的长度。 <br>
	 * 
	 * @return position 尾部标志位。
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * 获得当前数组的实际长度。 <br>
	 * 
	 * @return capacity 数组实际长度。
	 * 
	 */
	public int getCapacity() {
		return capacity;
	}

	/**
	 * 设置数组的最大长度。 <br>
	 * 
	 * @param capacity 长度。 
	 * 
	 */
	public void setCapacity(int capacity) {
		// Only grows the array. A value at or below the current capacity or position is ignored.
		if (capacity > position && capacity > this.capacity) {
			this.capacity = capacity;
			byte[] tmp = new byte[this.capacity];
			System.arraycopy(data, 0, tmp, 0, position);
			data = tmp;
		}
	}

	/**
	 * 返回整个byte数组。 <br>
	 * 
	 * @return byte[].
	 */
	public byte[] toByteArray() {
		// Returns a copy trimmed to position, so changing it does not touch this buffer.
		byte[] tmp = new byte[position];
		System.arraycopy(data, 0, tmp, 0, position);
		return tmp;
	}

	/**
	 * 将byte数组转换为String类型。 <br>
	 * 
	 * @return String
	 */
	@Override
	public String toString() {
		// Decodes with the platform default charset. Use toString(String) for a fixed encoding.
		return new String(data, 0, position);
	}

	/**
	 * 将byte数组转换为String类型。 <br>
	 * @param enc 编码方式。
	 * 
	 * @return String
	 */
	public String toString(String enc) throws UnsupportedEncodingException {
		return new String(toByteArray(), enc);
	}

	/**
	 * 获得目标出现的第一个位置。 <br>
	 * 
	 * @param target
	 *            目标值。
	 * 
	 * @return 最前一次出现的位置。
	 */
	public int indexOf(byte target) {
		for (int i = 0; i < position; i++) {
			if (data[i] == target) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 获得制定位置的byte值。 <br>
	 * 
	 * @param index
	 *            索引位置。
	 * @return byte值。
	 * 
	 */
	public byte byteAt(int index) {
		if (index >= position || index < 0) {
			throw new ArrayIndexOutOfBoundsException("Invalid index");
		}
		return data[index];
	}

	/**
	 * 数组是否为空。 <br>
	 * 
	 * @return true 空数组；false 非空数组。
	 * 
	 */
	public boolean isEmpty() {
		if (position == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 将byte内容转换为输入流。 <br>
	 * 
	 * @return 流。
	 * 
	 */
	public InputStream getInputStream() throws IOException {
		// An empty buffer throws instead of returning an empty stream.
		if (position > 0) {
			return new ByteArrayInputStream(toByteArray());
		}
		throw new IOException("ByteBuffer is Empty");
	}

	/**
	 * 将byte内容输出到输出流。 <br>
	 * 
	 * @param out 输出流；
	 * @throws IOException 输出错误、内容为空等。
	 */
	public void write(OutputStream out) throws IOException {
		if (position > 0) {
			out.write(data, 0, position);
			// Flushes but does not close; the caller owns the stream.
			out.flush();
			return;
		}
		throw new IOException("ByteBuffer is Empty");
	}

	/**
	 * 将输入流内容读取为ByteBuffer对象。 <br>
	 * 
	 * @param inputStream 输入流；
	 * @return ByteBuffer
	 * @throws IOException 输入错误等。
	 */
	public static ByteBuffer read(InputStream inputStream) throws IOException {
		return read(inputStream, DEFAULT_CAPACITY);
	}

	/**
	 * 将输入流内容读取为ByteBuffer对象。 <br>
	 * 
	 * @param inputStream 输入流；
	 * @param bufferSize  读取缓冲长度。
	 * @return ByteBuffer
	 * @throws IOException 输入错误等。
	 */
	public static ByteBuffer read(InputStream inputStream, int bufferSize)
			throws IOException {
		byte[] buf = new byte[bufferSize];
		// The initial capacity equals bufferSize, so the first full chunk fits without growing.
		ByteBuffer array = new ByteBuffer(bufferSize);
		int count = -1;
		while ((count = inputStream.read(buf)) != -1) {
			// Only the count bytes actually read are appended. A read that returns 0 adds nothing.
			array.append(buf, 0, count);
		}
		return array;
	}

}
