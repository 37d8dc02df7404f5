package cn.com.talvevo.nlc.commons.util;

import cn.com.talvevo.nlc.commons.lang.ByteBuffer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

/**
 * IO常用工具类：对文件或byte数组的处理。 <br>
 * 
 */
public final class IoUtils {

	/** 日志 **/
	private static final Logger log = Logger.getLogger(IoUtils.class);

	/** byte数组默认大小。 **/
	private static final int DEFAULT_SIZE = 512;

	/**
	 * 私有化构造器。 <br>
	 */
	private IoUtils() {
	}

	// ////////////////////////////////////////////////////////////////////////
	// system io method
	// ////////////////////////////////////////////////////////////////////////
	/**
	 * 将输入流转换为byte数组。 <br>
	 * 
	 * @param in
	 *            输入流。
	 * 
	 * @return byte数组。
	 * 
	 * @throws IOException
	 *             IO读取异常.
	 */
	public static byte[] read(InputStream in) throws IOException {
		return read(in, DEFAULT_SIZE);
	}

	/**
	 * 将输入流转换为byte数组。根据缓冲大小分块读取。 <br>
	 * 
	 * @param in
	 *            输入流。
	 * @param bufferSize
	 *            缓冲大小。
	 * 
	 * @return byte数组。
	 * 
	 * @throws IOException
	 *             IO读取异常.
	 */
	public static byte[] read(InputStream in, int bufferSize)
			throws IOException {
		// Reads until end of stream but does not close it; the caller keeps ownership of in.
		return ByteBuffer.read(in, bufferSize).toByteArray();
	}

	// /////////////////////////////////////////////////////////////////////////
	// file operation
	// /////////////////////////////////////////////////////////////////////////
	/**
	 * 创建一个输入流。 <br>
	 * 
	 * @param path
	 *            文件路径。
	 * 
	 * @return 输入流。
	 * @throws IOException
	 *             文件不存在、不为文件类型或不可读。
	 * @throws IllegalArgumentException
	 *             文件对象为空。
	 */
	public static InputStream openInputStream(String path) throws IOException {
		return openInputStream(new File(path));
	}

	/**
	 * 创建一个对应文件的输入流。 <br>
	 * 
	 * @param file
	 *            文件。
	 * @return 输入流。
	 * @throws IOException
	 *             文件不存在、不为文件类型或不可读。
	 * @throws IllegalArgumentException
	 *             文件对象为空。
	 */
	public static InputStream openInputStream(File file) throws IOException {
		checkFile(file);
		// checkFile runs first, so null gives IllegalArgumentException and a missing file gives
		// IOException before readability is tested.
		if (!file.canRead()) {
			log.error("target file can not read");
			throw new IOException();
		}
		return new FileInputStream(file);
	}

	/**
	 * 创建一个输出流。 <br>
	 * 
	 * @param path
	 *            文件路径。
	 * 
	 * @return 输出流。
	 * @throws IOException
	 *             文件不存在、不为文件类型或不可写。
	 * @throws IllegalArgumentException
	 *             文件对象为空。
	 */
	public static OutputStream openOutputStream(String path) throws IOException {
		return openOutputStream(new File(path));
	}

	/**
	 * 创建一个对应文件的输出流。 <br>
	 * 
	 * @param file
	 *            文件。
	 * @return 输出流。
	 * @throws IOException
	 *             文件不存在、不为文件类型或不可写。
	 * @throws IllegalArgumentException
	 *             文件对象为空。
	 */
	public static OutputStream openOutputStream(File file) throws IOException {
		checkFile(file);
		// The file must already exist, because checkFile rejects missing paths. FileOutputStream
		// then truncates the existing content.
		if (!file.canWrite()) {
			log.error("target file can not be wrote");
			throw new IOException();
		}
		return new FileOutputStream(file);
	}

	/**
	 * 检查文件是否符合要求。 <br>
	 * 
	 * @param file
	 *            档案.
	 * 
	 * @throws IOException
	 *             文件不存在或不为文件类型。
	 * @throws IllegalArgumentException
	 *             文件对象为空。
	 */
	private static void checkFile(File file) throws IOException {
		if (file == null) {
			throw new IllegalArgumentException("File Object is Null");
		}
		if (!file.exists()) {
			log.error("File not exists");
			throw new IOException();
		}
		// isFile() is already false for directories, so the second test adds no case.
		if (!file.isFile() || file.isDirectory()) {
			log.error("Input parameter is not a file , may be a directory");
			throw new IOException();
		}
	}
	
	/**
	 * 对象复制.
	 * 
	 * @param object 需要复制的对象
	 * 
	 * @return 复制后的对象
	 * 
	 * @throws IOException 序列化异常
	 * 
	 * @exception ClassNotFoundException 序列化类型异常
	 */
	public static Object copy(Object object) throws IOException,
			ClassNotFoundException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		ObjectInputStream ois = null;
		try {
			// Every object reached from object must be Serializable. Otherwise writeObject throws
			// NotSerializableException, an IOException. The result is a deep copy that shares no
			// references with the source.
			oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			// Flushing first pushes any buffered block data into baos before toByteArray takes its
			// snapshot.
			oos.flush();
			ois = new ObjectInputStream(new ByteArrayInputStream(baos
					.toByteArray()));
			return ois.readObject();
		} finally {
			// Close errors are only logged, so they never hide the result or an earlier exception.
			close(oos);
			close(ois);
		}
	}
	
	/**
	 * 关闭流.
	 * 
	 * @param in 待关闭的流
	 */
	public static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				// Failures are logged and swallowed, so close never throws.
				log.error("", e);
			}
		}

	}

	/**
	 * 关闭流.
	 * 
	 * @param out 待关闭的流
	 */
	public static void close(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				log.error("", e);
			}
		}
	}

	/**
	 * 创建一个目录。 <br>
	 * 
	 * @param path
	 *            目录。
	 * @throws IOException
	 *             创建目录失败。
	 * @throws IllegalArgumentException
	 *             目录名称为空、空串或null.
	 */
	public static void createDIR(String path) throws IOException {
		if (StringUtils.isBlankOrNull(path)) {
			log.error("directory is blank or null !");
			throw new IllegalArgumentException("directory is blank or null !");
		}
		File target = new File(path);
		// Any existing path counts as success, even a regular file with that name.
		if (target.exists()) {
			log.debug("directory exist");
			return;
		}
		// mkdirs also creates missing parents. A false return throws, leaving any parents it
		// already made in place.
		if (!target.mkdirs()) {
			log.debug("create directory failed!");
			throw new IOException("create directory failed!");
		}

	}
}
