/*
 * A Robolectric shadow that captures what the app passes to PrintManager.print and then drives the
 * captured PrintDocumentAdapter to get the printed bytes. A test calls of(activity) to reach the
 * shadow on the activity's print service, makes the app print, then calls write(). write() relies
 * on print having run first, because adapter is only set there.
 */
package biz.cyrivia.gasapp.forms;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stands in for the system print service behind android.print.PrintManager (Robolectric has no
 * shadow for it): print(...) records the job name and the document adapter, and write() drives
 * that adapter the way the print system does.
 */
@Implements(PrintManager.class)
public class PrintManagerShadow {
    /**
     * Public so tests can assert on the job name. Each print call overwrites both fields, so only
     * the latest job is kept.
     */
    public String jobName;
    public PrintDocumentAdapter adapter;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        jobName = printJobName;
        adapter = documentAdapter;
        return null;
    }

    /** The shadow of this activity's print manager. */
    public static PrintManagerShadow of(Context activity) {
        // Shadow.extract returns the shadow instance attached to the PrintManager that the context
        // hands out. The caller's type fixes the generic return as PrintManagerShadow.
        return Shadow.extract(activity.getSystemService(Context.PRINT_SERVICE));
    }

    /** Start, layout, write into a temp file, finish: the bytes written, or null unless layout and write reported finished. */
    public byte[] write() throws IOException {
        // done[0] is set by the layout callback and done[1] by the write callback. An array is
        // used because the anonymous callbacks can only capture effectively final locals.
        boolean[] done = new boolean[2];
        adapter.onStart();
        // The old attributes are null, as on a first layout. The new attributes fix the page size
        // at ISO A4.
        adapter.onLayout(null, new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build(), new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override public void onLayoutFinished(PrintDocumentInfo info, boolean changed) { done[0] = true; }
                }, new Bundle());
        File out = File.createTempFile("printed", ".pdf");
        // Not closed here: closing a ParcelFileDescriptor under Robolectric needs java.io opened to reflection.
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE);
        // ALL_PAGES asks the adapter to write every page into the descriptor.
        adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, fd, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
            @Override public void onWriteFinished(PageRange[] pages) { done[1] = true; }
        });
        adapter.onFinish();
        // The flags are read right after the calls return. Bytes are returned only if both
        // callbacks fired synchronously inside onLayout and onWrite; a failure, a cancel or a
        // later callback leaves a flag false and gives null.
        return done[0] && done[1] ? Files.readAllBytes(out.toPath()) : null;
    }
}
