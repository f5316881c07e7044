/*
 * Merges several Android manifest files into one. setFiles takes a comma-separated list, and
 * execute parses each file in order through addXml into a fresh ManiFestNode tree, then writes
 * that tree's toString to outFile. Attributes of manifest, uses-sdk, application and each
 * uses-permission are copied by reflection in setValue, so a later file overwrites attributes it
 * shares with earlier ones. Permissions, application children, intent filters and meta-data
 * accumulate in sets, where equal entries collapse. Top-level children other than uses-sdk,
 * uses-permission and application are dropped.
 */
package com.brivotor.lib.ant;

import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ManifestMerge{

	ArrayList<String> paths = new ArrayList<String>();
	String outFile = null;
	public ManiFestNode output = new ManiFestNode();

	public void setFiles(String path){
		// No trimming is done, so "a.xml, b.xml" keeps a leading space on the second path;
		// repeated calls append to the list.
		String[] s = path.split(",");
		for(String a:s){
			paths.add(a);
		}
	}
	
	public void setOutFile(String p){
		this.outFile = p;
	}
	public void execute(){
		if(paths.isEmpty()||outFile==null){
			throw new Error("Files and OutFile must be setted.");
		}
		// The merge builds into a new instance, so each execute starts from an empty tree and
		// writes only what these paths contain.
		ManifestMerge m = new ManifestMerge();
		// Order matters: for shared attributes, the last file in the list wins.
		for(String f:paths){
			try {
				m.addXml(f);
			} catch (Exception e) {
				throw new RuntimeException("Failed to read manifest: " + f, e);
			}
		}
		FileWriter fw = null;
		try {
			fw = new FileWriter(outFile);
			fw.append(m.toString());
		} catch (IOException e) {
			throw new RuntimeException("Failed to write manifest: " + outFile, e);
		}finally{
			try {
				if(fw!=null){
					// Flushing and closing are in finally so that the writer is closed when the
					// append fails; an error while closing is ignored.
					fw.flush();
					fw.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public void addXml(String filePath) throws SAXException, IOException, ParserConfigurationException{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setExpandEntityReferences(false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc = db.parse(filePath);
		Element root = doc.getDocumentElement();
		maniFest(root);
	}
	
	private void maniFest(Element e){
		String[] s = new String[]{"uses-sdk","uses-permission","application"};
		// Copies the root's attributes into output; attributes missing from this file keep values
		// from earlier files.
		setValue(e,output);
		NodeList list = e.getChildNodes();
		for(int i=0;list!=null&&i<list.getLength();i++){
			Node n = list.item(i);
			// Skips text, comment and other nodes whose DOM names start with "#", such as "#text".
			if(n.getNodeName().startsWith("#")){
				continue;
			}
			String nodeName = n.getNodeName();
			// Each permission is a new node; the set drops one whose android:name is already
			// present.
			if(s[1].equals(nodeName)){
				UsesPermissionNode u = new UsesPermissionNode();
				setValue(n,u);
				output.usesPermission.add(u);
			} else if(s[0].equals(nodeName)){
				setValue(n,output.sdk);
			} else if(s[2].equals(nodeName)){
				setValue(n,output.application);
				// Copying attributes and walking children are separate steps: setValue only
				// handles attributes of the node it is given.
				application(n);
			}
		}
	}
	
	private void application(Node applicationNode){
		NodeList list = applicationNode.getChildNodes();
		for(int i=0;i<list.getLength();i++){
			Node n = list.item(i);
			if(n.getNodeName().startsWith("#")){
				continue;
			}
			ApplicationChildNode acn = new ApplicationChildNode(n.getNodeName());
			setValue(n,acn);
			// Runs for every child tag, so services and receivers also gain their intent filters
			// and meta-data.
			activity(n, acn);
			output.application.children.add(acn);
		}
	}
	
	private void activity(Node node,ApplicationChildNode child){
		if(node!=null&&node.hasChildNodes()){
			NodeList list = node.getChildNodes();
			String[] nodeName = new String[]{"intent-filter","meta-data"};
			for(int i=0;i<list.getLength();i++){
				Node n = list.item(i);
				// Text nodes are not skipped here, but they match neither name and are ignored.
				if(n.getNodeName().equals(nodeName[0])){
					IntentFilterNode in = new IntentFilterNode();
					intentFilter(n, in);
					child.intentFilter.add(in);
				}else if(n.getNodeName().equals(nodeName[1])){
					ApplicationChildNode acn = new ApplicationChildNode(nodeName[1]);
					setValue(n,acn);
					child.meta.add(acn);
				}
			}
		}
	}
	
	private void intentFilter(Node node,IntentFilterNode child){
		if(node!=null&&node.hasChildNodes()){
			NodeList list = node.getChildNodes();
			for(int i=0;i<list.getLength();i++){
				Node n = list.item(i);
				if(n.getNodeName().startsWith("#")){
					continue;
				}
				// Data elements get DataNode, whose equality covers all its attributes; other
				// children such as action and category compare by tag and android:name.
				XmlNodeBase xb = n.getNodeName().equals("data") ? new IntentFilterNode.DataNode()
						: new XmlNodeBase(n.getNodeName());
				setValue(n,xb);
				child.children.add(xb);
			}
		}
	}
	
	private void setValue(Node targetnode,XmlNodeBase target){
		// Copies nothing unless the DOM tag equals the model's nodeName, so a model is only filled
		// from its own element type.
		if(targetnode==null||!targetnode.getNodeName().equals(target.nodeName)){
			return;
		}
		NamedNodeMap map = targetnode.getAttributes();
		if(map!=null){
			final String[] fileds = target.getField();
			final Class<?> obj = target.getClass();
			for(String f:fileds){
				// Converts field names to attribute names, for example android$name to
				// "android:name", xmlns$android to "xmlns:android" and package_ to "package".
				String finder = f.replace("$", ":").replace("_", "");
				Node n = map.getNamedItem(finder);
				if(n!=null){
					try{
						String value = n.getNodeValue();
						Field field = obj.getField(f);
						// A field is set only when the attribute is present, so an absent
						// attribute never clears an earlier value.
						field.set(target, value);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	@Override
	public String toString(){
		return output.toString();
	}
	
}
