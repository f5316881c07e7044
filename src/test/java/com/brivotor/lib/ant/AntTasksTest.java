/*
 * Tests the three Ant tasks by writing XML files into a temporary folder, generating a build.xml
 * that declares each task by taskdef, and running one target through a fresh Ant Project. `run`
 * rewrites each '@' in the target body to the folder path, so task attributes point at the files
 * `write` made. Each test then checks a project property or the rewritten file, and the failing
 * cases expect executeTarget to throw BuildException.
 */
package com.brivotor.lib.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the three Ant tasks through Ant's own Project, from a build file like README's. */
public class AntTasksTest {
	/**
	 * A new folder is made for each test, so file names can repeat across tests; a second `run` in
	 * one test overwrites build.xml.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File write(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	private Project run(String target, String body) throws Exception {
		// For example, '@strings.xml' becomes the folder path plus "/strings.xml"; every '@' in
		// the body is replaced, not just the first.
		body = body.replace("@", tmp.getRoot() + "/");
		File build = write("build.xml", "<project default='" + target + "'>"
				+ "<taskdef name='a5readstring' classname='com.brivotor.lib.ant.A5ReadStringFromRes'/>"
				+ "<taskdef name='a5saveconfig' classname='com.brivotor.lib.ant.A5SaveConfig2ResFiles'/>"
				+ "<taskdef name='manifestmerge' classname='com.brivotor.lib.ant.ManifestMerge'/>"
				+ "<target name='" + target + "'>" + body + "</target></project>");
		// Each call builds a new Project, so properties from an earlier run in the same test do
		// not carry over.
		Project p = new Project();
		p.init();
		ProjectHelper.configureProject(p, build);
		p.executeTarget(target);
		return p;
	}

	@Test
	public void readsAStringIntoAProperty() throws Exception {
		write("strings.xml", "<resources><string name='a'>one</string><string name='channel'>7</string></resources>");
		Project p = run("read", "<a5readstring srcFile='@strings.xml' srcPropertyName='channel' property='ch'/>");
		assertEquals("7", p.getProperty("ch"));
		try {
			run("read", "<a5readstring srcFile='@strings.xml' srcPropertyName='missing' property='ch'/>");
			fail("a missing name must stop the build");
		} catch (BuildException expected) {
		}
	}

	@Test
	public void rewritesAStringAndAnArray() throws Exception {
		File res = write("res.xml", "<resources><string name='channel'>7</string>"
				+ "<string-array name='fees'><item>1</item></string-array></resources>");
		// Both tasks run in order in one target on the same file; the array value '4,5' is
		// expected as two item elements.
		run("save", "<a5saveconfig targetFile='@res.xml' targetPropertyName='channel' propertyValue='12'/>"
				+ "<a5saveconfig targetFile='@res.xml' resType='array' targetPropertyName='fees' propertyValue='4,5'/>");
		String out = new String(Files.readAllBytes(res.toPath()), StandardCharsets.UTF_8);
		// The expected text uses double quotes while the input used single ones, so the task must
		// write the file back through a serializer.
		assertTrue(out, out.contains("<string name=\"channel\">12</string>"));
		assertTrue(out, out.contains("<item>4</item><item>5</item>"));
		try {
			run("save", "<a5saveconfig targetFile='@res.xml' targetPropertyName='nothing' propertyValue='1'/>");
			fail("no match must stop the build");
		} catch (BuildException expected) {
		}
	}

	@Test
	public void mergesTwoManifests() throws Exception {
		String head = "<manifest xmlns:android='http://schemas.android.com/apk/res/android' package='a.b'>";
		write("m1.xml", head + "<uses-permission android:name='android.permission.INTERNET'/>"
				+ "<application android:name='a.b.App' android:label='L'>"
				+ "<activity android:name='a.b.Main' android:screenOrientation='landscape'>"
				+ "<intent-filter><action android:name='android.intent.action.MAIN'/></intent-filter>"
				+ "<intent-filter><action android:name='android.intent.action.VIEW'/>"
				+ "<data android:scheme='race' android:host='a'/><data android:scheme='race' android:host='b'/>"
				+ "</intent-filter></activity>"
				+ "</application></manifest>");
		write("m2.xml", head + "<uses-permission android:name='android.permission.INTERNET'/>"
				+ "<uses-permission android:name='android.permission.READ_PHONE_STATE'/>"
				+ "<application><activity android:name='a.b.Main'/><service android:name='a.b.Svc'/></application></manifest>");
		File out = new File(tmp.getRoot(), "merged.xml");
		run("merge", "<manifestmerge files='@m1.xml,@m2.xml' outFile='@merged.xml'/>");
		String merged = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		// The merged application tag must break onto a new line and keep the android:name from m1.
		assertTrue(merged, merged.matches("(?s).*<application\n[^>]*android:name=\"a.b.App\".*"));
		assertTrue(merged, merged.contains("android:name=\"a.b.Svc\""));
		assertTrue(merged, merged.contains("android:name=\"android.intent.action.MAIN\""));
		// Splitting with limit -1 keeps trailing empties, so the part count minus one is the match
		// count: m1's two filters survive, and m2's bare Main activity adds none.
		assertEquals(merged, 2, merged.split("<intent-filter", -1).length - 1);
		assertTrue(merged, merged.contains("android:host=\"a\"") && merged.contains("android:host=\"b\""));
		assertTrue(merged, merged.contains("android:name=\"android.permission.READ_PHONE_STATE\""));
		// m1 and m2 both declare Main, so a single occurrence shows the duplicate activity was
		// merged.
		assertEquals(1, merged.split("android:name=\"a.b.Main\"", -1).length - 1);
		// INTERNET appears in both inputs; two tags means it was deduplicated and READ_PHONE_STATE
		// added.
		assertEquals(2, merged.split("<uses-permission", -1).length - 1);
		assertFalse(merged, merged.contains("package=\"null\""));
	}
}
