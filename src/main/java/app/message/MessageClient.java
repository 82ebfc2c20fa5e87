/*
 * Wraps a MessageService in a client whose methods forward to the service only when it is
 * non-null; isConnected and send return false when there is no service. The nested Builder
 * supplies a JSON serializer, a SocketMessageService keyed by the app key and a DefaultDispatcher
 * for any part left unset. It then pushes the headers, dispatcher and serializer into the service
 * before it creates the client, so the service is configured before connect is called.
 */
package app.message;

import app.sdk.message.serializer.JsonMessageSerializer;
import app.sdk.message.serializer.MessageSerializer;
import app.message.model.ChatMessage;
import app.sdk.message.model.Message;

import java.util.Map;

public class MessageClient {

  public final MessageService service;

  public MessageClient(MessageService service) {
    this.service = service;
  }

  public void disconnect() {
    if (service != null) {
      service.close();
    }
  }

  public void connect() {
    if (service != null) {
      service.connect();
    }
  }

  public boolean isConnected() {
    if (service != null) {
      return service.isConnected();
    }
    return false;
  }


  /**
   * Only the toString result of the message content reaches the service; the serializer given to
   * the builder is not applied in this method.
   */
  public <T> boolean send(Message<T> message) {
    if (service != null) {
      return service.send(message.getContent().toString());
    }

    return false;
  }

  public void subscribe (String topic) {
    if (service != null) {
      service.subscribe(topic);
    }
  }

  /**
   * Fallback used when no dispatcher is set; it prints a notice and drops every incoming message.
   */
  public static class DefaultDispatcher extends MessageDispatcher {

    @Override
    public void onMessage(String type, ChatMessage message) {
      System.out.println("Attention !!! DefaultMessageDispatcher will do nothing for Message SDK ");
    }
  }

  public static class Builder {
    public final String appKey;
    public Map<String, String> headers;
    public MessageService service;
    public MessageDispatcher dispatcher;
    public MessageSerializer serializer;

    public Builder(String appKey) {
      this.appKey = appKey;
    }

    public MessageClient build() {
      if (serializer == null) {
        serializer = new JsonMessageSerializer();
      }

      if (service == null) {
        service = new SocketMessageService(appKey);
      }

      if (dispatcher == null) {
        dispatcher = new DefaultDispatcher();
      }

      // headers is passed on as it stands, so it is still null here when setHeaders was never
      // called.
      service.setHeaders(headers);
      service.setListener(dispatcher);
      service.setSerializer(serializer);

      return new MessageClient(service);
    }

    public Builder setHeaders(Map<String, String> headers) {
      this.headers = headers;
      return this;
    }

    public Builder setDispatcher(MessageDispatcher dispatcher) {
      this.dispatcher = dispatcher;
      return this;
    }

    public Builder setSerializer(MessageSerializer serializer) {
      this.serializer = serializer;
      return this;
    }
  }
}
