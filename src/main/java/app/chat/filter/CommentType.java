package app.chat.filter;

/**
 * Kinds of general comment, read from the "commenttype" field of a comment message's content.
 * The wire values are not known from the code; 0 stands for a missing field and matches none.
 */
public enum CommentType {
    kPictureBookProduct(1),
    kParentSchool(2),
    kMiniCourse(3);

    private final int value;

    CommentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
