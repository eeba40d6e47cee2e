/*
 * Borderless splash window that shows an optional image above a one-line status text. The public
 * constructor builds the layout through the private one, sets the initial status and packs again
 * so the window fits that text.
 */
package ru.bn.d.splash;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

import ru.bn.d.ui.ImageView;

public final class SplashWindow extends JWindow{

    private SplashWindow(BufferedImage image){
        JLabel statusLabel = new JLabel();
        this.statusLabel = statusLabel;
        JPanel panel = new JPanel(new GridBagLayout());
        if(image!=null){
            ImageView iv = new ImageView(image);
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            panel.add(iv, gbc);
        }
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        panel.add(statusLabel, gbc);
        statusLabel.setAlignmentX(0.5f);
        this.setContentPane(panel);
        this.pack();
    }

    private JLabel statusLabel;

    public final void setStatus(String string) {
        statusLabel.setText(string);
    }

    public SplashWindow(BufferedImage image, String s) {
        this(image);
        // The first pack ran with an empty label, so packing again sizes the window to the status
        // text; later setStatus calls do not repack.
        this.setStatus(s);
        this.pack();
    }
}
