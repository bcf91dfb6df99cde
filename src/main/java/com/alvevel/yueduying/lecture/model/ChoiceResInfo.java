/*
 * Mutable holder with no logic, for an index, an int array, a left and bottom position, a width
 * and height, and a correct index. Unset ints stay 0 and the array stays null.
 */
package com.alvevel.yueduying.lecture.model;

public class ChoiceResInfo {
    private int index;
    private int[] resArr;
    private int left;
    private int bottom;
    private int width;
    private int height;
    /**
     * Not checked against resArr's length or index; the setter stores any int.
     */
    private int correctIndex;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setResArr(int[] resArr) {
        this.resArr = resArr;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCorrectIndex(int correctIndex) {
        this.correctIndex = correctIndex;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns the stored array itself, so writes through it change this object.
     */
    public int[] getResArr() {
        return resArr;
    }

    public int getLeft() {
        return left;
    }

    public int getBottom() {
        return bottom;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getCorrectIndex() {
        return correctIndex;
    }
}
