/*
 * A stand-alone launcher that shows one BrowseFileChooser in a packed frame; closing the frame
 * exits the JVM.
 */
package ru.bn.patch.wizard;

import javax.swing.JFrame;

public class JFileChooserDemo {
    public static void main(String[] args) { 
        BrowseFileChooser chooser = new BrowseFileChooser();
        JFrame frame = new JFrame(JFileChooserDemo.class.getName());
        frame.add(chooser);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
}
