package app.message;

import java.util.List;

/**
 * Receives the messages of the open room once they are loaded, oldest first.
 */
public interface MessagesCallback {

    void onMessagesLoaded(List<ImMessage> messages);
}
