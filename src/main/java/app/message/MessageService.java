/*
 * Contract that MessageClient drives: the connection lifecycle, topic subscription, sending raw
 * strings, and the dispatcher, serializer and headers that the builder injects.
 */
package app.message;

import app.sdk.message.serializer.MessageSerializer;

import java.util.Map;

public interface MessageService {
  void connect();
  boolean isConnected();
  boolean send(String message);
  void close();
  void setListener(MessageDispatcher dispatcher);
  void subscribe(String topic);
  void setSerializer(MessageSerializer serializer);
  void setHeaders(Map<String, String> headers);
}
