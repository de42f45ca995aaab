/*
 * Holds PDF and bitmap helpers: one combines bitmaps by centring them on a shared white canvas,
 * and two others rescale coordinates and convert 72-dpi points to device pixels. addAnnotationNew
 * loads a PDF from app-private storage, adds a text annotation to one page and writes the file
 * back under the same name. It gets that annotation's appearance from createAppearanceStream,
 * which fills it through modifyAppearanceStream. The private PDFTextStripper subclass works during
 * text extraction: for each string it writes, it adds a text-markup annotation around that string
 * on the current page.
 */
package biz.cyrivia.gasapp.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.util.Log

import com.tom_roush.pdfbox.pdmodel.PDAppearanceContentStream
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDResources
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDColor
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceRGB
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationText
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream
import com.tom_roush.pdfbox.text.PDFTextStripper
import com.tom_roush.pdfbox.text.TextPosition
import com.tom_roush.pdfbox.util.Matrix

import java.io.IOException
import kotlin.math.max

class PDFUtil {
    companion object {
        /**
         * The first pass finds the largest width and the largest height among the non-null
         * bitmaps. The second pass draws each bitmap centred on a canvas of that size, in array
         * order, so later bitmaps cover earlier ones. For example, 100x50 and 60x80 give a 100x80
         * canvas, with the bitmaps drawn at (0,15) and (20,0).
         */
        fun mergeBitmaps(bitmaps: Array<Bitmap?>): Bitmap? {
            var bitmapWidth = 0
            var bitmapHeight = 0
            for (aBitmap in bitmaps) {
                if (aBitmap != null) {
                    bitmapWidth = max(bitmapWidth, aBitmap.width)
                    bitmapHeight = max(bitmapHeight, aBitmap.height)
                }
            }
            // An empty array, an array of only nulls, or bitmaps of zero size fall through to
            // return null.
            if (bitmapWidth > 0 && bitmapHeight > 0) {
                val paint = Paint()
                paint.isAntiAlias = true
                paint.style = Paint.Style.FILL

                val result: Bitmap? = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
                // The canvas starts white, so any area that no bitmap covers stays white.
                result!!.eraseColor(Color.WHITE)
                val canvas = Canvas(result)
                Log.e("MERGE_BITMAPS", "Merge ${bitmaps.size} Bitmaps")
                for (aBitmap in bitmaps) {
                    if (aBitmap != null) {
                        val bitmapConfig = aBitmap.config
                        // A bitmap whose config is null is skipped and not drawn.
                        if (bitmapConfig != null) {
                            val copy = aBitmap.copy(bitmapConfig, true)
                            // The division is done in float, so an odd difference gives a
                            // half-pixel offset: (101-60)/2 = 20.5.
                            val bitmapLeft = (bitmapWidth - copy!!.width).toFloat() / 2
                            val bitmapTop = (bitmapHeight - copy.height).toFloat() / 2
                            Log.e(
                                "MERGE_BITMAPS",
                                "Bitmap X: $bitmapLeft - Y: $bitmapTop :: W: ${copy.width} :: H: ${copy.height}"
                            )
                            canvas.drawBitmap(copy, bitmapLeft, bitmapTop, paint)
                        }
                    } else {
                        Log.e("MERGE_BITMAPS", "Bitmap is null")
                    }
                }
                return result
            }
            return null
        }

        /**
         * Each axis is scaled linearly by the ratio of bitmap size to PDF size, and the y axis is
         * not flipped. For example, x=306 with pdfWidth 612 and bitmapWidth 1080 gives 540.
         * Results are truncated toward zero.
         */
        fun convertPDFPointToScreen(
            x: Float,
            y: Float,
            pdfWidth: Int,
            pdfHeight: Int,
            bitmapWidth: Int,
            bitmapHeight: Int
        ): Point {
            return Point(
                (bitmapWidth * (x / pdfWidth)).toInt(),
                (bitmapHeight * (y / pdfHeight)).toInt()
            )
        }

        /**
         * A PostScript point is 1/72 inch, so the result is points * densityDpi / 72; for example,
         * 12 pt at 480 dpi gives 80 px. With a null context the input comes back unchanged.
         */
        fun postScriptPointsToPixels(context: Context?, psPoints: Float): Float {
            val displayMetrics = context?.resources?.displayMetrics
            val densityDpi = displayMetrics?.densityDpi
            val postscriptDpi = 72
            return if (context == null) {
                psPoints
            } else {
                (psPoints * densityDpi!! / postscriptDpi)
            }
        }

        @Throws(IOException::class)
        fun addAnnotationNew(
            context: Context,
            fileName: String,
            annotationText: String,
            pageNumber: Int,
            positionX: Float,
            positionY: Float
        ): Boolean {
            // The file is read from the app's private files directory and saved to the same path
            // at the end, overwriting it.
            val doc = PDDocument.load(context.openFileInput(fileName))
            // PDFBox page indexes are zero-based, so pageNumber 0 is the first page.
            val sourcePage = doc.getPage(pageNumber)
            val annotations = sourcePage.annotations

            val textAnnotation = PDAnnotationText()
            textAnnotation.annotationName = "Annotation"
            textAnnotation.isPrinted = true
            textAnnotation.setReadOnly(true)
            textAnnotation.contents = annotationText
            textAnnotation.open = false
            // The rectangle's lower-left corner is at the given position, measured in PDF
            // user-space points, and it is 100 by 100 points.
            val rect = PDRectangle(positionX, positionY, 100f, 100f)
            textAnnotation.rectangle = rect

            val apDict = PDAppearanceDictionary()

            val ap = createAppearanceStream(doc, textAnnotation)
            apDict.setNormalAppearance(ap)
            textAnnotation.appearance = apDict

            annotations.add(textAnnotation)
            sourcePage.annotations = annotations
            // These flags mark each changed object as updated, which PDFBox checks when saving
            // incrementally.
            apDict.cosObject.setNeedToBeUpdated(true)
            textAnnotation.cosObject.setNeedToBeUpdated(true)
            sourcePage.resources.cosObject.setNeedToBeUpdated(true)
            sourcePage.cosObject.setNeedToBeUpdated(true)
            doc.documentCatalog.pages.cosObject.setNeedToBeUpdated(true)
            doc.documentCatalog.cosObject.setNeedToBeUpdated(true)
            doc.save(context.filesDir.toString() + "/" + fileName)
            doc.close()

            // This always returns true; failures reach the caller as IOException instead.
            return true
        }

        @Throws(IOException::class)
        fun modifyAppearanceStream(
            aps: PDAppearanceStream,
            ann: PDAnnotation
        ) {
            var cs: PDAppearanceContentStream? = null
            try {
                // The bounding box starts at the origin and takes the annotation's size, so the
                // stream draws in coordinates local to the annotation.
                val rectangle = ann.getRectangle()
                aps.bBox = PDRectangle(0f, 0f, rectangle.width, rectangle.height)
                val res = PDResources()
                val fontName =
                    res.add(PDType1Font.HELVETICA).name
                aps.resources = res
                // Text is written into aps through this stream. The finally block closes the
                // stream even if drawing fails; an exception from close is only printed, so an
                // error from the body still propagates.
                cs = PDAppearanceContentStream(aps)
                cs.beginText()
                cs.setFont(PDType1Font.HELVETICA_BOLD, 12f)
                // The baseline sits one unit above the bottom edge of the bounding box.
                cs.setTextMatrix(Matrix.getTranslateInstance(0f, 1f))
                cs.showText(ann.contents)
                cs.endText()
            } finally {
                if (cs != null) {
                    try {
                        cs.close()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
            aps.resources.cosObject.setNeedToBeUpdated(true)
            aps.cosObject.setNeedToBeUpdated(true)
        }

        @Throws(IOException::class)
        fun createAppearanceStream(
            document: PDDocument,
            ann: PDAnnotation
        ): PDAppearanceStream {
            val ap = PDAppearanceStream(document)
            modifyAppearanceStream(ap, ann)
            return ap
        }
    }

    /**
     * PDFTextStripper calls writeString for each run of text it extracts. The override keeps the
     * normal output and also appends a markup annotation to the annotation list of the page being
     * processed.
     */
    private class MyAnnotator(
    ) : PDFTextStripper() {
        @Throws(IOException::class)
        override fun writeString(text: String?, textPositions: List<TextPosition>) {
            super.writeString(text, textPositions)
            // An empty textPositions list would throw IndexOutOfBoundsException here.
            val position = textPositions[0]

            // bounding box of first character
            val bbFirstChar = position.xDirAdj
            val bbLastChar =
                textPositions[textPositions.size - 1].xDirAdj + textPositions[textPositions.size - 1].width
            // yDirAdj is measured down from the top of the page, so subtracting it from pageHeight
            // converts it to PDF's bottom-up coordinates; for example, 792 - 100 = 692.
            val bbTop = textPositions[0].pageHeight - position.yDirAdj
            val bbBottom =
                textPositions[0].pageHeight - textPositions[textPositions.size - 1].yDirAdj
            val bbWidth = position.widthDirAdj
            val bbHeight = position.heightDir
            // currentPageNo counts from 1, while getPage counts from 0.
            val dict = document.getPage(currentPageNo - 1).annotations
            val txtMarkup =
                PDAnnotationTextMarkup("FreeText")
            // COLOR
            var color =
                PDColor(
                    floatArrayOf(1f, 1.0f / 255.0f, 1f),
                    PDDeviceRGB.INSTANCE
                )
            val rect = PDRectangle()
            rect.lowerLeftX = bbFirstChar
            rect.lowerLeftY = bbBottom
            rect.upperRightX = bbLastChar
            // The rectangle's height comes from the first character alone.
            rect.upperRightY = bbBottom + bbHeight
            txtMarkup.rectangle = rect
            // QUAD POINT SHIZZLE
            val space = 2f // padding
            // QuadPoints holds four x,y pairs in the order marked below, padded by two points
            // vertically.
            val quads = FloatArray(8)
            // top lft
            quads[0] = bbFirstChar
            quads[1] = bbBottom + bbHeight + space
            // top rgt
            quads[2] = bbLastChar
            quads[3] = bbBottom + bbHeight + space
            // bot lft
            quads[4] = bbFirstChar
            quads[5] = bbTop - space
            // bot rgt
            quads[6] = bbLastChar
            quads[7] = bbBottom - space
            txtMarkup.quadPoints = quads
            txtMarkup.color = color
            val annotations: MutableList<PDAnnotation> = dict
            annotations.add(txtMarkup)
        }
    }
}
