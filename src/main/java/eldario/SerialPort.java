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
 * 读卡器串口，纯Java实现：以读写方式打开设备节点(不用native库)，波特率沿用tty自身的设置。
 * 打不开设备时抛出SecurityException。
 */
public class SerialPort {

	private RandomAccessFile mFile;
	private FileInputStream mFileInputStream;
	private FileOutputStream mFileOutputStream;

	public SerialPort(File device, int baudrate, int flags, Context context)
			throws SecurityException {
		try {
			mFile = new RandomAccessFile(device, "rw");
			mFileInputStream = new FileInputStream(mFile.getFD());
			mFileOutputStream = new FileOutputStream(mFile.getFD());
		} catch (IOException e) {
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
