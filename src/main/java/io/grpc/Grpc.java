/*
 * Finds service provider instances and declares a broad set of abstract callbacks (addresses,
 * subchannels, call messages, resolution, logging) for subclasses to implement. loadAll picks
 * candidates by platform, drops unavailable ones and orders the rest with a comparator built from
 * priorityAccessor. getAddresses narrows getAllAddresses to a single group. The static keys name
 * attributes and arguments by string, and requestConnection and onReady are empty defaults.
 */
package io.grpc;

import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.text.CharsKt;

import org.jsoup.parser.TokenData;

public abstract class Grpc {
  public static final Attributes$Key TRANSPORT_ATTR_REMOTE_ADDR =
      new Attributes$Key("io.grpc.Grpc.TRANSPORT_ATTR_REMOTE_ADDR");
  public static final Attributes$Key TRANSPORT_ATTR_LOCAL_ADDR =
      new Attributes$Key("io.grpc.Grpc.TRANSPORT_ATTR_LOCAL_ADDR");
  public static final Attributes$Key TRANSPORT_ATTR_SSL_SESSION =
      new Attributes$Key("io.grpc.Grpc.TRANSPORT_ATTR_SSL_SESSION");
  public static final Attributes$Key ATTR_HEALTH_CHECKING_CONFIG =
      new Attributes$Key("internal:health-checking-config");
  public static final TokenData HEALTH_CONSUMER_LISTENER_ARG_KEY =
      new TokenData(21, "internal:health-check-consumer-listener", null);
  /**
   * Unlike HEALTH_CONSUMER_LISTENER_ARG_KEY, which passes null, this key passes Boolean.FALSE as
   * its third argument.
   */
  public static final TokenData DISABLE_SUBCHANNEL_RECONNECT_KEY =
      new TokenData(21, "internal:disable-subchannel-reconnect", Boolean.FALSE);
  public static final Attributes$Key HAS_HEALTH_PRODUCER_LISTENER_KEY =
      new Attributes$Key("internal:has-health-check-producer-listener");
  public static final Attributes$Key IS_PETIOLE_POLICY =
      new Attributes$Key("io.grpc.IS_PETIOLE_POLICY");

  /**
   * Returns an unmodifiable list of available providers for klass. Duplicates are kept, and an
   * empty candidate set gives an empty list.
   */
  public static List loadAll(
      Class klass,
      Iterable hardcoded,
      ClassLoader classLoader,
      ServiceProviders$PriorityAccessor priorityAccessor) {
    Iterable candidates;
    // Android is detected by the presence of android.app.Application
    boolean isAndroid;
    try {
      // Passing false loads the class without running its static initializers; any exception, such
      // as ClassNotFoundException, means the platform is not Android.
      Class.forName("android.app.Application", false, classLoader);
      isAndroid = true;
    } catch (Exception e) {
      isAndroid = false;
    }
    // On Android only the hardcoded classes are used, each built through its public no-arg
    // constructor; ServiceLoader is never consulted.
    if (isAndroid) {
      List hardcodedCandidates = new ArrayList<>();
      for (Object candidate : hardcoded) {
        Class candidateClass = (Class) candidate;
        Object instance = null;
        try {
          // asSubclass throws ClassCastException for a class not assignable to klass, which leaves
          // instance null so the class is skipped. Any other failure, such as a missing no-arg
          // constructor, aborts the whole load.
          instance = candidateClass.asSubclass(klass).getConstructor().newInstance();
        } catch (ClassCastException e) {
          // Not a subclass of klass; skip it.
        } catch (Throwable t) {
          throw new ServiceConfigurationError(
              String.format("Provider %s could not be instantiated %s", candidateClass.getName(), t), t);
        }
        if (instance == null) {
          continue;
        }
        hardcodedCandidates.add(instance);
      }
      candidates = hardcodedCandidates;
    } else {
      // ServiceLoader is lazy, so the hasNext call below only probes whether classLoader sees any
      // provider for klass.
      ServiceLoader serviceLoader = ServiceLoader.load(klass, classLoader);

      // Fall back to the context class loader if nothing was found.
      if (!serviceLoader.iterator().hasNext()) {
        candidates = ServiceLoader.load(klass);
      } else {
        candidates = serviceLoader;
      }
    }

    List list = new ArrayList<>();
    for (Object current : candidates) {
      // Unavailable providers are dropped before sorting, so they never reach the caller however
      // they would rank.
      if (!priorityAccessor.isAvailable(current)) {
        continue;
      }
      list.add(current);
    }
    // reverseOrder flips the comparator, so the element it ranks greatest comes first.
    // Collections.sort is stable, so ties keep discovery order, for example the hardcoded order on
    // Android.
    Collections.sort(list, Collections.reverseOrder(new ServiceProviders$1(priorityAccessor)));

    return Collections.unmodifiableList(list);
  }

  public EquivalentAddressGroup getAddresses() {
    List groups = getAllAddresses();
    // Passes only for a non-null list of exactly one group; a list of two groups fails the check,
    // with the list formatted into the message.
    CharsKt.checkState(groups != null && groups.size() == 1, "%s does not have exactly one group", groups);
    return (EquivalentAddressGroup) groups.get(0);
  }

  public abstract List getAllAddresses();

  public abstract Attributes getAttributes();

  /**
   * The callback invoked when a new set of resolved addresses is available.
   *
   * @param resolvedAddresses the resolved server addresses, attributes, and config.
   */
  public abstract Status acceptResolvedAddresses(LoadBalancer$ResolvedAddresses resolvedAddresses);

  /**
   * Informs the LoadBalancer that an error has been encountered during name resolution.
   *
   * @param error a non-OK status describing the error encountered.
   */
  public abstract void handleNameResolutionError(Status error);

  public abstract Grpc createSubchannel(LoadBalancer$CreateSubchannelArgs args);

  /**
   * Empty default, so subclasses need not override it.
   */
  public void requestConnection() {}

  public abstract void updateAddresses(List addrs);

  public abstract void start(LoadBalancer$SubchannelStateListener listener);

  public abstract void start(Grpc listener);

  public abstract void start(Grpc listener, Metadata headers);

  /**
   * Empty default, like requestConnection.
   */
  public void onReady() {}

  public abstract void onClose(Status status, Metadata trailers);

  public abstract void onHeaders(Metadata headers);

  public abstract void onMessage(Object message);

  public abstract Status onResult2(NameResolver$ResolutionResult resolutionResult);

  public abstract Object getInternalSubchannel();

  public abstract void updateBalancingState(ConnectivityState state, LoadBalancer$SubchannelPicker picker);

  public abstract void shutdown();

  public abstract void request();

  /**
   * Typed to FetchEligibleCampaignsRequest, so this signature accepts only that message type.
   */
  public abstract void sendMessage(FetchEligibleCampaignsRequest message);

  public abstract void cancel(String message, Throwable cause);

  public abstract void halfClose();

  public abstract SynchronizationContext getSynchronizationContext();

  public abstract ScheduledExecutorService getScheduledExecutorService();

  public abstract String getServiceAuthority();

  public abstract void refresh();

  /**
   * Attempts to refresh the name resolution if not already in progress.
   */
  public abstract void refreshNameResolution();

  /**
   * Returns another Grpc, so the logger has this same abstract surface, including the two log
   * methods below.
   */
  public abstract Grpc getChannelLogger();

  /** A logging utility for reporting messages to be included in the log file. */
  public abstract void log(int level, String message);

  /** A logging utility for reporting messages to be included in the log file. */
  public abstract void log(int level, String messageFormat, Object... args);
}
