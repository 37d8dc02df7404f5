package cn.com.talvevo.nlc.commons.lang;

/**
 * 简单的字符串拼接工具类
 */
public final class CharBuffer {

	/** 长度。 **/
	private int capacity;

	/** 字符。 **/
	private char[] data;

	/** 默认容量大小。 **/
	private static final int DEFAULT_CAPACITY = 32;

	/** 数组内容的尾部指针。 **/
	private int position;

	/**
	 * 初始化内容.
	 */
	private void init() {
		data = new char[capacity];
		position = 0;
	}

	/**
	 * 创建一个默认长度的字符内容查账器。 <br>
	 */
	public CharBuffer() {
		capacity = DEFAULT_CAPACITY;
		init();
	}

	/**
	 * 创建一个指定长度的字符内容查账器。 <br>
	 * 
	 * @param initCapacity
	 *            长度。
	 */
	public CharBuffer(int initCapacity) {
		// Unlike ByteBuffer, there is no negative check here. A negative value fails at new char[]
		// with NegativeArraySizeException.
		capacity = initCapacity;
		init();
	}

	/**
	 * 扩容操作.
	 * 
	 * @param append 追加内容的大小.
	 */
	private void resize(int append) {
		// Doubles until position + append fits. A new array is made and the content copied even
		// when no growth is needed.
		while (position + append > capacity) {// 是否超出原始长度
			capacity = Math.max(capacity << 1, 1);
		}
		char[] tmp = new char[capacity];
		System.arraycopy(data, 0, tmp, 0, position);
		data = tmp;
	}

	/**
	 * 追加一个参数.
	 * 
	 * @param value
	 * @return
	 */
	public CharBuffer append(char value) {
		resize(1);
		data[position++] = value;
		return this;
	}

	/**
	 * 追加一个参数.
	 * 
	 * @param charArray
	 * @return
	 */
	public CharBuffer append(char[] charArray) {
		return append(charArray, 0, charArray.length);
	}

	/**
	 * 追加一个参数.
	 * 
	 * @param value
	 * @return
	 */
	public CharBuffer append(String value) {
		return append(value.toCharArray());
	}

	/**
	 * 追加一个参数.
	 * 
	 * @param obj
	 * @return
	 */
	public CharBuffer append(Object obj) {
		// A null obj throws NullPointerException at toString().
		return append(obj.toString());
	}

	/**
	 * 追加一个参数.
	 * 
	 * @param value
	 * @return
	 */
	public CharBuffer append(long value) {
		return append(Long.toString(value));
	}

	/**
	 * 追加一个参数.
	 * 
	 * @param value
	 * @param radix
	 * @return
	 */
	public CharBuffer append(long value, int radix) {
		// Long.toString uses radix 10 when radix is outside 2 to 36.
		return append(Long.toString(value, radix));
	}

	/**
	 * 追加一个参数.
	 * 
	 * @param charArray
	 * @param pos
	 * @param length
	 * @return
	 */
	public CharBuffer append(char[] charArray, int pos, int length) {
		// Same bounds rule as ByteBuffer: an empty array appends nothing and returns at once,
		// before pos and length are checked.
		if (charArray.length == 0) {
			return this;
		}
		int end = charArray.length - 1;
		if (pos < 0 || pos > end) {// 判断是否越界；
			throw new ArrayIndexOutOfBoundsException("start posetion = " + pos);
		}
		if (pos + length - 1 > end) {// 判断是否越界；
			throw new ArrayIndexOutOfBoundsException("array bound is [0-" + end
					+ "] , input length is : " + length);
		}
		resize(length);
		System.arraycopy(charArray, pos, data, position, length);
		position += length;
		return this;

	}

	/**
	 * 返回尾部标志位。 <br>
	 * 
	 * @return position 尾部标志位。
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * 获得当前最大长度数组的实际长度。 <br>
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
	 * @param capacity
	 *            长度。
	 * 
	 */
	public void setCapacity(int capacity) {
		if (capacity > position && capacity > this.capacity) {
			this.capacity = capacity;
			char[] tmp = new char[this.capacity];
			System.arraycopy(data, 0, tmp, 0, position);
			data = tmp;
		}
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
	 * 将字符数组转换为String类型。 <br>
	 * 
	 * @return String
	 */
	@Override
	public String toString() {
		return new String(data, 0, position);
	}
}
