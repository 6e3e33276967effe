package br.com.sollavex.android.porting.posweb.mail;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds an HTML receipt from text and image parts. Image parts are rendered from raw pixel arrays
 * into PNG bytes while the HTML is built, and are referenced as cid:image0, cid:image1 and so on.
 */
public class PrinterContent {
    private StringBuilder html;

    private List<String[]> parts;

    int imageCount;

    List<byte[]> images;

    private int[][] pixels;

    /**
     * @param parts the parts String[][]
     * @param pixels the pixels int[][]
     */
    public PrinterContent(String[][] parts, int[][] pixels) {
        this.html = null;
        this.imageCount = 0;
        parsePart(parts);
        this.setPixels(pixels);
    }

    private void setPixels(int[][] pixels) {
        this.pixels = pixels;
        this.images = new ArrayList<>();
        this.imageCount = 0;
    }

    /**
     * Each entry is {type, value} and needs at least two elements. Entries with a null type or
     * value, or an unknown type, are dropped. Image values are kept as layout specs for toHtml to
     * parse.
     */
    private void parsePart(String[][] parts) {
        this.parts = new ArrayList<>();
        for(String[] part: parts) {
            String type = part[0];
            String value = part[1];

            if (type == null || value == null)
                continue;

            if (type.equals("multilinetext")) {
                addTextLines(value);
            }
            else if (type.equals("figura")) {
                this.parts.add(new String []{"image", value});
            }
        }
    }

    /**
     * Drops all content, after which getImageCount returns 0.
     */
    public void clear() {
        this.html = null;
        this.pixels = null;
        this.images = null;
        this.parts = null;
    }

    /**
     * Adds each line of the text ending with a line break as a part.
     *
     * @param text the text String
     */
    public void addTextLines(String text) {

        // Text after the last '\n' is never added. For example, "ab\n\ncd" gives text "ab", then a
        // newLine, and "cd" is dropped. An empty line becomes newLine, not an empty text part.
        int start = 0;
        char ch;
        for (int i = 0; i < text.length(); i++) {
            ch = text.charAt(i);
            if (ch == '\n') {
                if (i == start) {
                    parts.add(new String[]{"newLine", null});
                } else {
                    parts.add(new String[]{"text", text.substring(start, i)});
                }
                start = i + 1;
            }
        }
    }

    public byte[] getImage(int index) {
        return images.get(index);
    }

    /**
     * Converts the pixels at the index to a scaled PNG image and stores it.
     *
     * @param index the index int
     * @param width the width int
     * @param height the height int
     */
    public void addImage(int index, int width, int height) {
        // convert the array of pixels on the image
        int[] c = this.pixels[index];

        // Each pixel holds one gray level from 0 to 255. It is copied into red, green and blue
        // with full alpha, so 0x80 becomes 0xFF808080. This converts the array in place, and it
        // must hold at least width*height values.
        for(int j = 0; j < width*height; j++) {
            c[j] = 0xff000000 | (c[j] << 16) | (c[j] << 8) | (c[j]);
        }

        Bitmap bitmap = Bitmap.createBitmap(c, width, height, Bitmap.Config.ARGB_8888);
        // Scales to 1.5 times without filtering, so 384x100 becomes 576x150. The img tag still
        // declares the unscaled size.
        bitmap = Bitmap.createScaledBitmap(bitmap,  (int)(width*1.5), (int) (height*1.5), false);

        // convert the image to an array of bytes
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] image = stream.toByteArray();
        images.add(image);
    }

    public String toHtml() {
        // Built once. Images are converted only on the first call, so repeated calls do not add
        // them again.
        if (html != null)
            return html.toString();

        this.html = new StringBuilder();
        this.html.append("<html>");
        this.html.append("<body>");
        this.html.append("<div style=\"width:394px;border-style: solid;\">");

        for (String[] part: parts) {
            if (part[0].equals("text")) {
                this.html.append("<p style=\"font-family:monospace;font-size:13px;margin:0px 0px 0px 10px;padding:0;\">");
                // The text is escaped, and spaces become &nbsp; so monospace columns survive HTML
                // whitespace collapsing. A lone space is kept as is.
                if (!part[1].equals(" "))
                    this.html.append(android.text.TextUtils.htmlEncode(part[1]).replaceAll(" ", "&nbsp;"));
                else
                    this.html.append(part[1]);
                this.html.append("</p>");
            }
            else if (part[0].equals("newLine")) {
                this.html.append("<br>");
            }
            else {
                // Without pixels, image parts produce no output at all.
                if (pixels != null) {
                    // image value: alignment char, width in bytes, then height from index 4
                    char alignment = part[1].charAt(0);
                    // Width is given in bytes of 8 pixels, and character 3 is skipped. For
                    // example, "c48_200" gives center alignment, width 8*48 = 384 and height 200.
                    int width = 8 * Integer.parseInt((part[1].substring(1, 3)));
                    int height = Integer.parseInt(part[1].substring(4));
                    addImage(imageCount, width, height);
                    switch (alignment) {
                        case 'c':
                            html.append("<div align=\"center\">");
                            break;
                        case 'l':
                            html.append("<div align=\"left\">");
                            break;
                        case 'r':
                            html.append("<div align=\"right\">");
                            break;
                    }
                    // cid:imageN must match the Content-ID <imageN> that MailSender assigns.
                    // imageCount and the images list grow together, so the indices line up.
                    html.append("<img src=\"cid:image" + imageCount + "\"" +
                            "style=\"margin-left:10px;display:block\""  +
                            " alt=\"imagem" + imageCount + "\" " +
                            " height=\"" + height + "\"" +
                            " width=\"" + width + "\"></img></div>");

                    imageCount++;
                }
            }
        }
        html.append("</div>");
        this.html.append("</body>");
        this.html.append("</html>");
        return html.toString();
    }

    /**
     * Counts converted images, so it is 0 until toHtml has run and after clear.
     */
    public int getImageCount() {
        return images != null ? images.size() : 0;

    }
}
