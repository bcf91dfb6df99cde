package com.saas.phonics.leap.backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

/** The picture of a picture code: its digits in seven-segment strokes (no fonts needed), with noise. */
final class Captcha {
    /** segments a..g lit per digit */
    private static final String[] SEGMENTS = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};

    private Captcha() {
    }

    static byte[] png(String digits) {
        int w = 30, h = 50, t = 5;
        BufferedImage image = new BufferedImage(digits.length() * (w + 10) + 10, h + 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        Random random = new Random();
        g.setColor(new Color(0xC0C0C0));
        for (int i = 0; i < 8; i++) {
            g.drawLine(random.nextInt(image.getWidth()), random.nextInt(image.getHeight()), random.nextInt(image.getWidth()), random.nextInt(image.getHeight()));
        }
        g.setColor(new Color(0x333333));
        for (int i = 0; i < digits.length(); i++) {
            int x = 10 + i * (w + 10), y = 10;
            for (char s : SEGMENTS[digits.charAt(i) - '0'].toCharArray()) {
                switch (s) {
                    case 'a': g.fillRect(x, y, w, t); break;
                    case 'b': g.fillRect(x + w - t, y, t, h / 2); break;
                    case 'c': g.fillRect(x + w - t, y + h / 2, t, h / 2); break;
                    case 'd': g.fillRect(x, y + h - t, w, t); break;
                    case 'e': g.fillRect(x, y + h / 2, t, h / 2); break;
                    case 'f': g.fillRect(x, y, t, h / 2); break;
                    default: g.fillRect(x, y + (h - t) / 2, w, t); break;
                }
            }
        }
        g.dispose();
        return png(image);
    }

    /** the picture as PNG bytes */
    static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
