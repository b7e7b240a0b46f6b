/*
 * Holds the message code the update task sends after each list refresh.
 */
package elearning.base.common.view.listpage.constant;

public interface BasicMessage
{
    int REFRESH_SUCCESS = 20020;
}
