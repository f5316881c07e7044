/*
 * Shares text, or an image plus text, through the system chooser for ACTION_SEND. auth reports
 * success at once with 0, and isPass always returns true. send calls the callback only on failure,
 * with code 16 and an empty message; a started chooser is not reported back. With a picture path,
 * the image is decoded, re-encoded and written to a fixed external-storage file before an intent
 * aimed at a fixed component is built.
 */
package com.brivotor.lib.sns;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class A5Share extends A5WeiboBase{
	public A5Share(Activity activity){
		super(activity);
	}
	
	@Override
	public boolean isPass() {
		return true;
	}

	@Override
	public void auth(A5SnsCallback callback) {
		callback.onSuccess(0);
	}

	@Override
	public void send(A5SnsMsg msg, A5SnsCallback callback) {
		// The cast requires msg to be an A5WeiboMsg; other A5SnsMsg types throw ClassCastException
		// here.
		String pic_url = ((A5WeiboMsg)msg).getPic_url();
		if(pic_url != null){
			Log.d("A5SNS_SHARE", "1");
			// decodeFile returns null for a missing or undecodable file, which lands in the onFail
			// branch below.
			Bitmap t_bitmap = BitmapFactory.decodeFile(pic_url);
			if(t_bitmap != null){
				Log.d("A5SNS_SHARE", "1");
				t_bitmap = Bitmap.createScaledBitmap(t_bitmap, t_bitmap.getWidth(), t_bitmap.getHeight(), true);
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Quality 100 JPEG bytes are buffered in memory, then written to the file in one
				// call.
				t_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				
				FileOutputStream fos = null;
				BufferedOutputStream bos = null;
				
				File file = new File("/mnt/sdcard/hcpicture.png");
				
				try {
					fos = new FileOutputStream(file);
					bos = new BufferedOutputStream(fos);
					
					bos.write(baos.toByteArray());
					
				} catch (IOException e) {
					e.printStackTrace();         
					file = null;
				}finally{
					// If opening the file failed, bos is still null, so bos.close() throws and
					// this catch also nulls file; bos closes before fos so its buffered bytes are
					// flushed first.
					try{
						baos.close();
						bos.close();
						fos.close();
					}catch(Exception e){
						Log.d("A5SNS_SHARE", "close stream");
						e.printStackTrace();
						
						file = null;
					}
				}
				
				if(file != null){
					Intent newintent = new Intent(Intent.ACTION_SEND);
					newintent.setType("image/*");
					ComponentName comp = new ComponentName("com.tencent.mm",  "com.tencent.mm.ui.tools.ShareImgUI");
					newintent.setComponent(comp);
					newintent.putExtra(Intent.EXTRA_SUBJECT, "分享");
					newintent.putExtra(Intent.EXTRA_TEXT, msg.getText());      
					newintent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/hcpicture.png"));
					newintent.putExtra("Kdescription", msg.getText());
					newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(Intent.createChooser(newintent, "分享"));
				}else{
					callback.onFail(16, "");
				}
			}else{
				callback.onFail(16, "");
			}
		}else{
			// Without a picture path only text is shared, and no app component is targeted.
			Intent newintent = new Intent(Intent.ACTION_SEND);
			newintent.setType("text/plain");
			newintent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			newintent.putExtra(Intent.EXTRA_TEXT, msg.getText());
			newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(Intent.createChooser(newintent, "分享"));
		}
	}

}
