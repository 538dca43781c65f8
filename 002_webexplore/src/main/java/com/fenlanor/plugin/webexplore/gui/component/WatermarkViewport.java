package com.fenlanor.plugin.webexplore.gui.component;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JViewport;

/**
 * Viewport that paints a soft gradient behind its view. The gradient stays still while the view
 * scrolls, so the viewport repaints instead of copying pixels. Translucent views let it show
 * through.
 */
public class WatermarkViewport extends JViewport {

    private static final long serialVersionUID = 1L;

    public WatermarkViewport() {
        setOpaque(true);
        setScrollMode(SIMPLE_SCROLL_MODE);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new GradientPaint(0, 0, Color.WHITE, 0, getHeight(), new Color(214, 224, 240)));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
    }
}
