/*
 * Lightweight AWT component that paints one image at its top-left corner and reports exactly the
 * image's width and height as its preferred size.
 */
package ru.bn.d.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

public final class ImageView extends Component {

    private Image image;

    public ImageView(BufferedImage image) {
        this.image = image;
    }

    public final void paint(Graphics g) {
        g.drawImage(image, 0, 0, null);
    }

    public final Dimension getPreferredSize() {
        int w, h;
        w = image.getWidth(null);
        h = image.getHeight(null);
        return new Dimension(w, h);
    }
}
