// Stand-in for the host platform's PDF renderer service: turns an HTML page into a PDF document.
package com.cyrinor.component.pdf.capi;

import java.io.OutputStream;

public interface PDFRenderer
{
    /**
     * @return the stream holding the PDF made from the HTML
     */
    OutputStream createPDF(String html);
}
