/*
 * Copies the selected app's installed apk file into a GetAPK folder on external storage, named by
 * the app label plus .apk, then reports the outcome in a toast. The streams are kept in fields of
 * ExtractorActivity, and its source and appName must be set before a click.
 */
package com.sec.toolsoft.apkextractor;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class ExtractClickListener implements View.OnClickListener {
    final ExtractorActivity activity;

    ExtractClickListener(ExtractorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int numberRead;
        // Copies 256 bytes at a time, so a 1,048,576-byte apk takes 4096 read and write rounds.
        byte[] buf = new byte[256];
        String inputFile = this.activity.source;
        String outputFile = this.activity.appName + ".apk";

        try {
            this.activity.inputStream = new BufferedInputStream(new FileInputStream(inputFile));
            // The GetAPK folder is not created here; if it is missing, FileOutputStream throws and
            // the failure toast shows.
            this.activity.outputStream = new BufferedOutputStream(new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/GetAPK/" + outputFile));

            // copy input -> output
            while ((numberRead = this.activity.inputStream.read(buf, 0, buf.length)) != -1) {
                this.activity.outputStream.write(buf, 0, numberRead);
            }
            // Writes what is still buffered, so a failed write is caught below.
            this.activity.outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this.activity.context, "Apk file could not be extracted", Toast.LENGTH_LONG).show();
            // Returns early so the success toast is skipped; the finally block still runs and
            // closes the streams.
            return;
        } finally {
            try {
                // The null checks cover a failure before a stream was assigned.
                if (this.activity.inputStream != null) {
                    this.activity.inputStream.close();
                }

                if (this.activity.outputStream != null) {
                    this.activity.outputStream.close();
                }
            } catch (IOException e) {
                // A failure while closing is only logged, and the success toast still shows
                // afterwards.
                e.printStackTrace();
            }
        }
        Toast.makeText(this.activity.context, "Apk file was extracted as " + Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/GetAPK/" + outputFile, Toast.LENGTH_LONG).show();
    }
}
