/*
 * Holds a counter, a visibility flag and a label that is empty by default.
 */
package app.chatroom.model;

public class StatusInfo {

    public int count;
    public boolean visible;
    public String label = "";

}
