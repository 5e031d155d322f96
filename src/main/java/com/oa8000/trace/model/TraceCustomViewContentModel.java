/*
 * Describes one display field of a custom view (field name, title and a nested StyleModel) and
 * makes both classes Parcelable so the view settings can travel in a Bundle or Intent. Each class
 * reads its fields back in the same order that writeToParcel writes them, and the outer class
 * stores the style as a nested parcelable. TraceCustomViewOverallModel builds lists of these
 * objects through CREATOR.
 */
package com.oa8000.trace.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 定制视图在手机上显示的一个字段（字段名、标题和显示样式）
 */
public class TraceCustomViewContentModel implements Parcelable {

    private String fieldName;//字段名
    private String showText;//标题
    private StyleModel style;//显示样式

    public TraceCustomViewContentModel() {
    }

    /**
     * Must read in the same order as writeToParcel (fieldName, showText, style); reordering either
     * side shifts every following value.
     */
    protected TraceCustomViewContentModel(Parcel in) {
        fieldName = in.readString();
        showText = in.readString();
        // The StyleModel class loader is needed because writeParcelable stores the class name; a
        // null style is written as null and read back as null.
        style = in.readParcelable(StyleModel.class.getClassLoader());
    }

    /**
     * Used by TraceCustomViewOverallModel's createTypedArrayList to rebuild the field lists.
     */
    public static final Creator<TraceCustomViewContentModel> CREATOR = new Creator<TraceCustomViewContentModel>() {
        @Override
        public TraceCustomViewContentModel createFromParcel(Parcel in) {
            return new TraceCustomViewContentModel(in);
        }

        @Override
        public TraceCustomViewContentModel[] newArray(int size) {
            return new TraceCustomViewContentModel[size];
        }
    };

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public StyleModel getStyle() {
        return style;
    }

    public void setStyle(StyleModel style) {
        this.style = style;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fieldName);
        dest.writeString(showText);
        dest.writeParcelable(style, flags);
    }

    /**
     * 字段样式：高、宽为dp整数文本，左右边距为px整数文本或""，颜色"#rrggbb"，字号如"12pt"（""为默认）
     */
    public static class StyleModel implements Parcelable {

        private String height;//高
        private String width;//宽
        /**
         * Parsed as integer pixels by the roll adapter, which replaces "" with "0" in place.
         */
        private String paddingLeft;//左边距
        private String paddingRight;//右边距
        private String color;//字体颜色
        /**
         * Text with a two-character unit suffix such as "12pt"; the roll adapter drops the last
         * two characters and replaces "" with "16pt" in place.
         */
        private String fontSize;//字号

        public StyleModel() {
        }

        /**
         * Same field order as writeToParcel: height, width, paddingLeft, paddingRight, color,
         * fontSize.
         */
        protected StyleModel(Parcel in) {
            height = in.readString();
            width = in.readString();
            paddingLeft = in.readString();
            paddingRight = in.readString();
            color = in.readString();
            fontSize = in.readString();
        }

        public static final Creator<StyleModel> CREATOR = new Creator<StyleModel>() {
            @Override
            public StyleModel createFromParcel(Parcel in) {
                return new StyleModel(in);
            }

            @Override
            public StyleModel[] newArray(int size) {
                return new StyleModel[size];
            }
        };

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getPaddingLeft() {
            return paddingLeft;
        }

        public void setPaddingLeft(String paddingLeft) {
            this.paddingLeft = paddingLeft;
        }

        public String getPaddingRight() {
            return paddingRight;
        }

        public void setPaddingRight(String paddingRight) {
            this.paddingRight = paddingRight;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getFontSize() {
            return fontSize;
        }

        public void setFontSize(String fontSize) {
            this.fontSize = fontSize;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(height);
            dest.writeString(width);
            dest.writeString(paddingLeft);
            dest.writeString(paddingRight);
            dest.writeString(color);
            dest.writeString(fontSize);
        }
    }
}
