/*
 * Robolectric shadows for PdfRenderer and PdfRenderer.Page, registered for tests such as
 * PdfViewerTest. The renderer's constructor opens an iText PdfReader on the given descriptor.
 * getPageCount and openPage answer from that reader; openPage builds a real Page object and copies
 * the page's index and size into that page's shadow. Page methods then just return those copied
 * fields, and render draws nothing.
 */
package biz.cyrivia.gasapp.toolbox;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.itextpdf.text.pdf.PdfReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Robolectric has no PDF engine behind android.graphics.pdf.PdfRenderer. This shadow reads the
 * page count and page sizes with iText so the viewer's own paging runs; drawing leaves the page blank.
 */
@Implements(PdfRenderer.class)
public class PdfRendererShadow {

    /**
     * The renderer instance being shadowed, passed to each Page constructor so pages belong to it.
     */
    @RealObject private PdfRenderer real;
    private PdfReader reader;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // Reads the descriptor through a FileInputStream; the reader is kept open until close().
        reader = new PdfReader(new FileInputStream(input.getFileDescriptor()));
    }

    @Implementation
    protected int getPageCount() {
        return reader.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // The Page constructor itself is shadowed to do nothing, so this only creates the object.
        PdfRenderer.Page page = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        PageShadow shadow = Shadow.extract(page);
        shadow.index = index;
        // iText numbers pages from 1 and PdfRenderer from 0, so index 0 reads page 1; the size in
        // points is truncated to int.
        shadow.width = (int) reader.getPageSize(index + 1).getWidth();
        shadow.height = (int) reader.getPageSize(index + 1).getHeight();
        return page;
    }

    @Implementation
    protected void close() {
        reader.close();
    }

    @Implements(PdfRenderer.Page.class)
    public static class PageShadow {
        /**
         * Set only by openPage right after construction; a page made any other way reports zeros.
         */
        int index, width, height;

        /**
         * Empty so no native page is opened.
         */
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return width;
        }

        @Implementation
        protected int getHeight() {
            return height;
        }

        /**
         * Leaves the destination bitmap untouched, so pages render blank.
         */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
