package com.lorvelix.entity;

import java.util.List;

/**
 * The invite-card templates (read by Gson): each has a background picture and layers, a layer
 * being the QR code ("qrcode") or a text, placed in background pixels.
 */
public class TempClass {
    private List<LayoutTemp> list;

    public List<LayoutTemp> getList() {
        return list;
    }

    public static class LayoutTemp {
        private Background background;
        private List<TempLayer> layer;

        public Background getBackground() {
            return background;
        }

        public List<TempLayer> getLayer() {
            return layer;
        }
    }

    public static class Background {
        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class TempLayer {
        private String type;
        private String text;
        /**
         * Left and top of the layer.
         */
        private int[] coordinate;
        private int width;
        private int height;
        private float alpha;
        private Font font;

        public String getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public int[] getCoordinate() {
            return coordinate;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public float getAlpha() {
            return alpha;
        }

        public Font getFont() {
            return font;
        }
    }

    public static class Font {
        /**
         * The RGB colour as a decimal number.
         */
        private String color;
        private int size;
        private int maxlen;

        public String getColor() {
            return color;
        }

        public int getSize() {
            return size;
        }

        public int getMaxlen() {
            return maxlen;
        }
    }
}
