/*
 * Each level method (d, w, e, i, v) reads the shared logging flag in FrameworkConfig and builds a
 * caller prefix through getStackTraceInfo and generateTraceTag. It then sends the line either to
 * android.util.Log or to logFile. The file branch uses mFILEABLE, which is computed once when the
 * class initializes. The caller prefix depends on a fixed stack depth, so it stays correct only
 * while the call chain from a level method down to getCallerStackTraceElement keeps its current
 * shape.
 */
package com.velvafen.framework.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import com.velvafen.framework.annotation.AnnotateUtils;
import com.velvafen.framework.annotation.CoderClassDesc;
import com.velvafen.framework.annotation.CoderMethodDesc;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * Logs to logcat when logging is enabled. Otherwise it writes to dd_log/log.txt on external storage
 * if the marker file existed there at class load, else nowhere. Each message is prefixed with the
 * calling class, method and line.
 */
public final class LogUtil {
	

	/**
	 * Used only by the single-argument overloads; setTag changes it for every later call on any
	 * thread.
	 */
	private static String DEFAULT_TAG = "framework";
	
	public static void setTag(String tag){
		DEFAULT_TAG = tag;
	}
	
	/**
	 * Each call checks the disk afresh, but the level methods read only the value cached in
	 * mFILEABLE, so creating the marker later has no effect on them.
	 */
	public static boolean getFILEABLE(){
		// On external storage, where a developer can create it.
		File file = new File(Environment.getExternalStorageDirectory(), FrameworkConfig.DEFAULT_FOLDER+"/_mFILEABLE");
		return file.exists();
	}
	
	private static boolean mFILEABLE = getFILEABLE();
	
	private LogUtil() {
	}

	/**
	 * Index 5 counts down from the top of the stack past the runtime's own capture frames, then
	 * getCallerStackTraceElement, getStackTraceInfo and a level method such as d. That leaves the
	 * code that called LogUtil.
	 */
	private static StackTraceElement getCallerStackTraceElement() {
		return Thread.currentThread().getStackTrace()[5];
	}
	
	public static String generateTraceTag(StackTraceElement caller,boolean desc){
		String tag = "%s.%s(Line:%d) ---> ";

		String callerClazzName = caller.getClassName();
		String methodName = caller.getMethodName();

		StringBuilder sb = new StringBuilder();
		if(desc){
			tag += "\n";
			try {
				// If the class cannot be loaded, the stack trace is printed and the tag is
				// returned with no description lines.
				Class<?> clazz = Class.forName(callerClazzName);
				if(clazz != null) {
					CoderClassDesc coder = clazz.getAnnotation(CoderClassDesc.class);
					if (coder != null) {
						sb.append("class author: "+coder.author()+"\n");
						sb.append("class desc: "+coder.desc()+"\n");
						sb.append("class date: "+coder.date()+"\n");
					}

					Method[] methods = clazz.getDeclaredMethods();
					if(methods != null && methods.length > 0){
						for(Method m : methods){
							// Matching ignores case and parameter types, and getDeclaredMethods
							// has no set order. With overloads, the first annotated match found is
							// the one used.
							if(methodName.equalsIgnoreCase(m.getName())){ //匹配方法名称
								CoderMethodDesc coderMethod = m.getAnnotation(CoderMethodDesc.class);
								if(coderMethod != null){
									sb.append("method author: "+coderMethod.author()+"\n");
									sb.append("method desc: "+coderMethod.desc()+"\n");
									sb.append("method date: "+coderMethod.date()+"\n");
									break; //注意 : 匹配到指定的方法后跳出循环
								}
							}
						}
					}
				}

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		// Drops the package; a nested class keeps its $ part, e.g. com.a.Outer$Inner becomes
		// Outer$Inner.
		callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
		// The description text is appended only after formatting, so a % inside annotation values
		// is never read as a format specifier.
		tag = String.format(tag, callerClazzName, methodName,caller.getLineNumber());
		if(desc){
			tag += sb.toString();
		}
		return tag;
	}

	private static String getStackTraceInfo() {
		return generateTraceTag(getCallerStackTraceElement(),false);
	}
	
	/**
	 * Writes only while logging is enabled, the opposite of the level methods, which reach the
	 * file only when it is disabled. If printAllStack is set, each live thread's name follows the
	 * message, then its frames, each on a tab-indented line.
	 */
	public static void trace2file(String tag, String str, boolean printAllStack){
		if (FrameworkConfig.getLogEnable()) {
			StringBuilder sb = new StringBuilder();
			sb.append(tag+":"+str+"\n");
			if(printAllStack){
				for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
					sb.append((entry.getKey()).getName()+"\n");
					for(StackTraceElement element : entry.getValue()){
						sb.append("\t"+element+"\n");
					}
				}
			}
			try {
				// Opens log.txt in append mode. The folder is not created here, so if it is
				// missing the IOException is only printed.
				PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(new File(Environment.getExternalStorageDirectory(), FrameworkConfig.DEFAULT_FOLDER+"/log.txt"),true)));
				out.println(sb.toString());
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	public static void logFile(String level, String tag, String msg){
		// Each line becomes "[local time to the second][level][tag]message", e.g. level D and tag
		// framework give "[...][D][framework]...".
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    String now = format.format(new Date());
		PrintWriter out = null;
		try {
		    out = new PrintWriter(new BufferedWriter(new FileWriter(new File(Environment.getExternalStorageDirectory(), FrameworkConfig.DEFAULT_FOLDER+"/log.txt"),true)));
		    out.println(String.format("[%s][%s][%s]%s", now,level,tag,msg));
		} catch (IOException e) {
		    e.printStackTrace();
		}finally{
			// Closing flushes the buffered writer; without it the line may never reach the file.
			if(out != null){
				out.close();
			}
		}
	}
	
	
	/**
	 * The prefix is read from a fixed stack depth, so this must be called directly by the code
	 * being traced.
	 */
	public static void d(String tag, String msg) {
		if (FrameworkConfig.getLogEnable()) {
			Log.d(tag, getStackTraceInfo() + msg);
		}else if(mFILEABLE){
			logFile("D", tag, getStackTraceInfo() + msg);
		}
		
		getCallerStackTraceElement();
	}
	
	public static void d( String msg) {
		if (FrameworkConfig.getLogEnable()) {
			Log.d(DEFAULT_TAG, getStackTraceInfo() + msg);
		}else if(mFILEABLE){
			logFile("D", DEFAULT_TAG, getStackTraceInfo() + msg);
		}
	}
	
	public static void w(String tag, String msg) {
		if (FrameworkConfig.getLogEnable()) {
			Log.w(tag, getStackTraceInfo() + msg);
		}else if(mFILEABLE){
			logFile("W", tag, getStackTraceInfo() + msg);
		}
	}
	
	public static void w( String msg) {
		if (FrameworkConfig.getLogEnable()) {
			Log.w(DEFAULT_TAG, getStackTraceInfo() + msg);
		}else if(mFILEABLE){
			logFile("W", DEFAULT_TAG, getStackTraceInfo() + msg);
		}
	}
	
	/**
	 * Logcat receives the throwable as its own argument, while the file gets its stack trace text
	 * after a newline.
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if (FrameworkConfig.getLogEnable()) {
			Log.e(tag, getStackTraceInfo() + msg, tr);
		}else if(mFILEABLE){
			logFile("E", tag, getStackTraceInfo() + msg + "\n" + Log.getStackTraceString(tr));
		}
	}
	
	public static void e(String tag, String msg) {
		if (FrameworkConfig.getLogEnable()) {
			Log.e(tag, getStackTraceInfo() + msg);
		}else if(mFILEABLE){
			logFile("E", tag, getStackTraceInfo() + msg);
		}
	}
	
	public static void e(String msg) {
		if (FrameworkConfig.getLogEnable()) {
			Log.e(DEFAULT_TAG, getStackTraceInfo() + msg);
		}else if(mFILEABLE){
			logFile("E", DEFAULT_TAG, getStackTraceInfo() + msg);
		}
	}
	
	public static void i(String tag, String msg) {
		if (FrameworkConfig.getLogEnable()) {
			Log.i(tag, getStackTraceInfo() + msg);
		}else if(mFILEABLE){
			logFile("I", tag, getStackTraceInfo() + msg);
		}
	}
	
	public static void i(String msg) {
		if (FrameworkConfig.getLogEnable()) {
			Log.i(DEFAULT_TAG, getStackTraceInfo() + msg);
		}else if(mFILEABLE){
			logFile("I", DEFAULT_TAG, getStackTraceInfo() + msg);
		}
	}
	
	public static void v(String tag, String msg) {
		if (FrameworkConfig.getLogEnable()) {
			Log.v(tag, getStackTraceInfo() + msg);
		}else if(mFILEABLE){
			logFile("V", tag, getStackTraceInfo() + msg);
		}
	}
	
	public static void v(String msg) {
		if (FrameworkConfig.getLogEnable()) {
			Log.v(DEFAULT_TAG, getStackTraceInfo() + msg);
		}else if(mFILEABLE){
			logFile("V", DEFAULT_TAG, getStackTraceInfo() + msg);
		}
	}

	/**
	 * Puts each map from AnnotateUtils.getThreadStackTrace on its own line and logs the result at
	 * info level under DEFAULT_TAG. A null list logs nothing.
	 */
	public static void logThreadStackTrace(){
		ArrayList<Map<String,String>> list = AnnotateUtils.getThreadStackTrace();
		if(list != null){
			StringBuilder sb = new StringBuilder();
			for(Map<String, String> map : list){
				sb.append(map.toString()+"\n");
			}
			// This call comes from inside LogUtil, so the prefix names logThreadStackTrace, not
			// its caller.
			LogUtil.i(sb.toString());
		}
	}
}
