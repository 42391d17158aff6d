/*
 * Drives one Linux sysfs GPIO pin through static helpers that share command strings. gpioInit
 * takes a bare pin number and, through runAsRoot, exports the pin, sets it to input and opens up
 * its value file. get then reads that value file directly, while set writes it through runAsRoot.
 * Both take the directory name under /sys/class/gpio, such as "gpio" plus the number, not the bare
 * number. gpioInit must run first, because the value file only appears after the export.
 */
package eldario;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class Gpio {
	//GPIO操作类
	private static String exportPath;
	private static String directionPath;
	private static String valuePath;
	private static String permissionGpio;

	public static void gpioInit(String number){		
		//GPIO初始化
		exportPath = "echo " + number + " > /sys/class/gpio/export";
		directionPath = "echo in >  /sys/class/gpio/gpio" + number + "/direction";
		// Opening the value file to everyone lets get read it with an ordinary FileReader, without
		// going through su.
		permissionGpio = "chmod 0777 /sys/class/gpio/gpio" + number + "/value";
		runAsRoot(exportPath);
		runAsRoot(directionPath);
		runAsRoot(permissionGpio);
	} 
	
	public static int get(String str) {
		//GPIO读取操作		
		int res = 0;
		int len = 0;
		File file = null;
		char[] buffer = null;
		FileReader fileReader = null;

		// A missing file is only reported here; the FileReader below then throws
		// FileNotFoundException, so get returns -1.
		file = new File("/sys/class/gpio/" + str + "/value");
		if (!file.exists()) {
			System.out.println(str + " not exist!");
		}

		try {
			// The file is reopened until one character is read, so each attempt starts at offset
			// 0.
			do {
				fileReader = new FileReader(file);
				buffer = new char[1];
				len = fileReader.read(buffer, 0, 1);
				fileReader.close();
			} while (len != 1);

			// Any first character other than '0' counts as high, so only 0, 1 or the error value
			// -1 are returned.
			res = (buffer[0] == '0' ? 0 : 1);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			res = -1;
		} catch (IOException e) {
			e.printStackTrace();
			res = -1;
		}
		return res;
	}
	
	public static void set(String str, int i) {
		//GPIO写操作
		
		valuePath = "echo " + i + " > /sys/class/gpio/" + str + "/value";
		Log.i("============valuePath=============",valuePath);
		runAsRoot(valuePath);
	}
	
	public static void runAsRoot(String instruct){
		try{	
			// Each call starts a new su process, written without a newline and waited on, so the
			// command has run when this returns and the next one sees its result.
			java.lang.Process process =  Runtime.getRuntime().exec("su");  
		  DataOutputStream os = new DataOutputStream(process.getOutputStream());   
		  os.writeBytes(instruct);
		  os.flush();
		  os.close();
		  process.waitFor();
		  process.destroy();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
}
