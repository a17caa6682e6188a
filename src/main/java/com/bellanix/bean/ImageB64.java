/*
 * Converts a bitmap to URL-safe Base64 text of its PNG bytes and back; both directions use the
 * URL_SAFE flag and must stay paired.
 */
package com.bellanix.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class ImageB64 {
	public static String encodeTobase64(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] b = baos.toByteArray();
		
		String imageEncoded = Base64.encodeToString(b, Base64.URL_SAFE);

		// Logs the full encoded string at error level on every call.
		Log.e("LOOK", imageEncoded);
		return imageEncoded;
		}

		// Decode Base64 to image
		public static Bitmap decodeBase64(String result) {
		byte[] imageAsBytes1 = Base64.decode(result, Base64.URL_SAFE);
		// BitmapFactory returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(imageAsBytes1, 0,
		imageAsBytes1.length);
	}
}
