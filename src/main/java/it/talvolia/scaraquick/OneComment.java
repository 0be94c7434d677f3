/*
 * Pairs a comment string with a left flag; both fields are public.
 */
package it.talvolia.scaraquick;

public class OneComment {
    public boolean left;
    public String comment;
    
    public OneComment(boolean left, String comment) {
        super();
        this.left = left;
        this.comment = comment;
    }
}
