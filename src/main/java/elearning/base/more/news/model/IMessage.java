/*
 * Common view of a listed message: title, time text, read flag and index.
 */
package elearning.base.more.news.model;

public interface IMessage {
    String getTitle();

    String getTime();

    boolean hasRead();

    int getIndex();
}
