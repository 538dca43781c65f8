package com.fenlanor.plugin.webexplore.gui.component;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Glass pane that shows the application is busy: a translucent white shield over the window,
 * a ring of bars going round and one line of text below it. While it runs it takes all mouse
 * and key input. start, stop and setText may be called from any thread; the work is done on the
 * event dispatch thread.
 */
public class InfiniteProgressPanel extends JComponent {

    private static final long serialVersionUID = 1L;

    private String text;
    private int barsCount;
    private float shield;
    /** Index of the brightest bar; it moves one bar on every timer tick. */
    private int step = 0;
    private Timer timer;

    /**
     * @param text the line shown under the bars
     * @param barsCount number of bars in the ring
     * @param shield opacity of the white shield, from 0 to 1
     */
    public InfiniteProgressPanel(String text, int barsCount, float shield) {
        this.text = text;
        this.barsCount = barsCount;
        this.shield = shield;
        setOpaque(false);
        setVisible(false);
        setFocusable(true);
        setFocusTraversalKeysEnabled(false);
        // The listeners do nothing; having them makes the pane, not the window below it, receive
        // the mouse and keys.
        MouseAdapter blocker = new MouseAdapter() {
        };
        addMouseListener(blocker);
        addMouseMotionListener(blocker);
        addMouseWheelListener(blocker);
        addKeyListener(new KeyAdapter() {
        });

        timer = new Timer(80, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                step = (step + 1) % InfiniteProgressPanel.this.barsCount;
                repaint();
            }
        });
    }

    public void start() {
        runOnEventThread(new Runnable() {

            @Override
            public void run() {
                setVisible(true);
                requestFocusInWindow();
                timer.start();
            }
        });
    }

    public void stop() {
        runOnEventThread(new Runnable() {

            @Override
            public void run() {
                timer.stop();
                setVisible(false);
            }
        });
    }

    public void setText(final String text) {
        runOnEventThread(new Runnable() {

            @Override
            public void run() {
                InfiniteProgressPanel.this.text = text;
                repaint();
            }
        });
    }

    @Override
    protected void paintComponent(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, shield));
        g2.setColor(Color.WHITE);
        g2.fillRect(0, 0, width, height);
        g2.setComposite(AlphaComposite.SrcOver);

        int centerX = width / 2;
        int centerY = height / 2;
        AffineTransform base = g2.getTransform();
        for (int i = 0; i < barsCount; i++) {
            // The bar at step is darkest; the ones behind it fade out.
            int distance = (step - i + barsCount) % barsCount;
            int gray = 40 + distance * 180 / barsCount;
            g2.setColor(new Color(gray, gray, gray));
            g2.setTransform(base);
            g2.translate(centerX, centerY);
            g2.rotate(2 * Math.PI * i / barsCount);
            g2.fillRoundRect(14, -3, 18, 6, 6, 6);
        }
        g2.setTransform(base);

        if (text != null && text.length() > 0) {
            FontMetrics fm = g2.getFontMetrics();
            g2.setColor(Color.BLACK);
            g2.drawString(text, centerX - fm.stringWidth(text) / 2, centerY + 40 + fm.getAscent());
        }
        g2.dispose();
    }

    private static void runOnEventThread(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
