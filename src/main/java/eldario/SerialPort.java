/*
 * Opens the serial device node once for reading and writing. It exposes one input and one output
 * stream, both built on the same file descriptor.
 */
package eldario;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * 读卡器串口，纯Java实现：以读写方式打开已有的设备节点(不用native库)，波特率沿用tty自身的设置。
 * 设备不存在或打不开时抛出SecurityException，不会创建文件。
 */
public class SerialPort {

	private FileInputStream mFileInputStream;
	private FileOutputStream mFileOutputStream;

	public SerialPort(File device, int baudrate, int flags, Context context)
			throws SecurityException {
		// Checked first because RandomAccessFile in rw mode would create a missing file.
		if (!device.exists()) {
			throw new SecurityException("no device " + device);
		}
		try {
			RandomAccessFile file = new RandomAccessFile(device, "rw");
			mFileInputStream = new FileInputStream(file.getFD());
			mFileOutputStream = new FileOutputStream(file.getFD());
		} catch (IOException e) {
			// Any open failure is rethrown as SecurityException, with the IOException as its
			// cause.
			throw new SecurityException("cannot open " + device, e);
		}
	}

	public InputStream getInputStream() {
		return mFileInputStream;
	}

	public OutputStream getOutputStream() {
		return mFileOutputStream;
	}
}
