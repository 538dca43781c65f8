/*
 * Saves the memcached viewer's state under the user's plugin folder and loads it back. Service
 * definitions go to service.xml and the query editor text goes to editorContent.txt, both in the
 * same memcachedViewer directory. saveService reads each registered service's live socket-pool
 * settings and templates into EntityForSave beans and exports them as XML. loadService does the
 * reverse: it rebuilds ServiceMeta objects and registers them with ServiceManage. saveService
 * cleans that directory first, so the editor text has to be written after it.
 */
package com.fenlanor.plugin.memcachedviewer;

import com.fenlanor.plugin.memcachedviewer.gui.MemcachedViewFrame;
import com.fenlanor.plugin.memcachedviewer.meta.EntityForSave;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceManage;
import com.fenlanor.plugin.memcachedviewer.meta.ServiceMeta;
import com.fenlanor.plugin.memcachedviewer.meta.SockIoPoolConfig;
import com.fenlanor.pub.loadlib.LoadJar;
import com.fenlanor.pub.parse.xml.XMLBeanUtil;
import com.fenlanor.pub.parse.xml.XMLException;
import com.fenlanor.pub.util.FileUtil;
import com.fenlanor.system.SystemConstant;
import com.fenlanor.view.log.LogProxy;
import com.danga.MemCached.SockIOPool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class InfoManage {
	/**
	 * 保存连接配置信息
	 */
	public static void saveService(){
		// Every method builds this same path. The two save methods create the folder when it is
		// absent, and the loaders simply return when their file is missing.
		File file = new File(SystemConstant.userPath + "plugin"+ SystemConstant.separator + "memcachedViewer");
		if(!file.exists())file.mkdirs();
		
		try {
			// Cleans the shared folder before writing. A failure here is only printed, and saving
			// still goes on. editorContent.txt and the plugin's setting file live in this folder
			// too, which is why they are saved after this method.
			FileUtil.cleanDirectory(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		File configFile = new File(file, "service.xml");
		// Each registered service becomes one EntityForSave bean. An empty service list still
		// exports an XML file with no entries.
		List<ServiceMeta> serviceList = ServiceManage.getInstance().getServiceList();
		List<EntityForSave> savedData = new ArrayList<EntityForSave>();
		for (ServiceMeta sm : serviceList) {
			EntityForSave efs = new EntityForSave();
			efs.setName(sm.getName());
			efs.setServiceType(sm.getType());
			
			SockIoPoolConfig config = new SockIoPoolConfig();
			// Settings are read from the live pool registered under the service's pool name, not
			// from the ServiceMeta. The saved values are therefore whatever that pool currently
			// holds.
			SockIOPool pool = SockIOPool.getInstance(sm.getPoolName());
			config.setInitialConnections(pool.getInitConn());
			config.setReadTimeout(pool.getSocketTO());
			config.setSocketConnectTo(pool.getSocketConnectTO());
			
			// Copies the server array into a list of matching size, because the config bean stores
			// a List rather than an array.
			List<String> list = new ArrayList<String>(pool.getServers().length);
			for (String s : pool.getServers()) {
				list.add(s);
			}
			config.setServerList(list);
			
			//set template
			efs.setTemplateList(ServiceManage.getInstance().getServiceTemplate(sm.getName(), null));
			
			efs.setConfig(config);
			savedData.add(efs);
		}
		
		XMLBeanUtil xb = new XMLBeanUtil();
		try {
			// The bean list is written to service.xml under the name memcachedViewer. An export
			// failure is only logged, and the caller sees no error.
			xb.exportBeanToXML(configFile, savedData, "memcachedViewer");
		} catch (XMLException e) {
			LogProxy.errorReport(e.getMessage(), e);
		}
	}
	
	public static void saveEditorContent(){
		File file = new File(SystemConstant.userPath + "plugin"+ SystemConstant.separator + "memcachedViewer");
		if(!file.exists())file.mkdirs();
		
		File contentFile = new File(file, "editorContent.txt");
		writeTextToFile(MemcachedViewFrame.getEditorContent(), contentFile);
	}
	
	/**
	 * 加载连接配置
	 */
	public static void loadService(){
		File file = new File(SystemConstant.userPath + "plugin"+ SystemConstant.separator + "memcachedViewer");
		File configFile = new File(file, "service.xml");
		// The bean reader gets the plugin jar's class loader rather than the default one.
		XMLBeanUtil xb = new XMLBeanUtil(LoadJar.getInstance().getClassLoader());
		if(!configFile.exists())return;
		Object bean = null;
		try {
			bean = xb.importBeanFromXML(configFile);
		} catch (Exception e) {
			LogProxy.errorReport(e.getMessage(), e);
			return;
		}
		// A result that is not a list is ignored and leaves ServiceManage unchanged. The cast
		// below is unchecked, so every element is taken to be an EntityForSave.
		if(!(bean instanceof List<?>))return;
		List<EntityForSave> serviceList = (List<EntityForSave>)bean;
		for(EntityForSave efs : serviceList){
			ServiceMeta sm = new ServiceMeta(efs.getName());
			// The saved pool config is applied before the service is registered. Its templates are
			// then stored under the same name.
			sm.setup(efs.getConfig());
			sm.setType(efs.getServiceType());
			ServiceManage.getInstance().addService(sm);
			ServiceManage.getInstance().setServiceTemplate(sm.getName(), efs.getTemplateList());
		}
	}
	
	public static void loadEditorContent(){
		File editorContent = new File(SystemConstant.userPath + "plugin"+ SystemConstant.separator + "memcachedViewer", "editorContent.txt");
		if(!editorContent.exists())return;
		StringBuilder sb = new StringBuilder();
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(editorContent);
			// collect all bytes first so multi-byte characters are not split between reads
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int count = 0;
			while((count = inputStream.read(b)) != -1){
				bytes.write(b, 0, count);
			}
			// All chunks are buffered first, then decoded once as UTF-8, the same charset
			// writeTextToFile uses.
			sb.append(new String(bytes.toByteArray(), "UTF-8"));
		} catch (Exception e) {
			LogProxy.errorReport("Loading editor content from file failed: " + e.getMessage(), e);
			// On any read or decode failure the error is logged and the editor keeps its current
			// text.
			return;
		}
		finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (Exception e2) {
				}
			}
		}
		
		MemcachedViewFrame.setEditorContent(sb.toString());
	}
	
	/**
	 * Output simple text (String) to the file specified by the parameter <code>file</code>
	 * @param textContent
	 * @param file
	 */
	private static void writeTextToFile(String textContent,File file){
		// A null file or a directory path is skipped without any log entry. A null text throws
		// inside the try below, and that error is logged.
		if(file == null || file.isDirectory()){
			return;
		}
		OutputStream out =null;
		try {
			out = new FileOutputStream(file);
			// Replaces any existing file with the text encoded as UTF-8, which is what
			// loadEditorContent decodes.
			out.write(textContent.getBytes("UTF-8"));
		}catch (Exception e) {
			LogProxy.errorReport("export simple text to file error" +e.getMessage(), e);
		}finally {
			try {
				if(out != null){
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
