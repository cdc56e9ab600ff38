/*
 * Reads and writes plain text on the system clipboard through the Android clipboard service, using
 * static methods that need only a Context.
 */
package jp.co.zenledex.lib.Unagi;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class Clipboard {
	/**
	 * Label given to each clip this class writes; ReadPlainText does not check it.
	 */
	private static final String PLAIN_TEXT_IDENTIFIER = "UN_CLIPBOARD_PLAIN_TEXT";
	
	public static String ReadPlainText(Context context) {
        ClipboardManager manager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);

        // With no primary clip there is nothing to read, so the caller gets null rather than an
        // empty string.
        if(manager.hasPrimaryClip() == false)
            return null;
        
        // Only the first item of the clip is read; an item without text (a URI or intent) gives null.
        ClipData.Item item = manager.getPrimaryClip().getItemAt(0);
        
        return (item.getText() != null) ? item.getText().toString() : null;
    }

    public static void WritePlainText(Context context, String text) {
    	// A null text leaves the current clipboard untouched instead of clearing it.
    	if(text == null)
    		return;
    	
    	ClipData clip = ClipData.newPlainText(PLAIN_TEXT_IDENTIFIER, text);
    	
    	ClipboardManager manager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
    	manager.setPrimaryClip(clip);
    }
}
