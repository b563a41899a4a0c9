/*
 * A final subclass of MultipleCacheHandler that adds no fields or methods; it only exposes the
 * superclass constructor so the handler can be created. Each of its twelve arguments is forwarded
 * unchanged and in the order declared.
 */
package com.privovio.freeman.model.realtime;

import androidx.annotation.NonNull;

import com.privovio.additionalinformation.model.datamanager.BaseDataManager;
import com.privovio.additionalinformation.model.datamanager.ReferenceConverter;
import com.privovio.additionalinformation.model.local.AdditionDao;
import com.privovio.additionalinformation.model.local.StrategyDao;
import com.privovio.additionalinformation.model.remote.IWebSocketProvider;
import com.privovio.additionalinformation.model.subscription.MultipleCacheHandler;
import com.privovio.additionalinformation.model.subscription.SubscriberInfo;
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration;
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb;

import java.util.List;
import java.util.Map;

import kotlin.reflect.KClass;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MultipleCacheHandler_Impl extends MultipleCacheHandler {
  /**
   * Unlike SimpleCacheHandler_Impl and TargetCacheHandler_Impl, it takes no JsonParser. Instead it
   * receives dependencyList and converterList along with initialSubscribers. The map keys are
   * Kotlin KClass references, not java.lang.Class objects.
   */
  public MultipleCacheHandler_Impl(@NonNull final IWebSocketProvider provider,
      @NonNull final AdditionalInformationRevisitWeb webApi,
      @NonNull final Map<KClass<?>, SubscriptionConfiguration> subscriptionConfigs,
      @NonNull final Map<KClass<?>, BaseDataManager> dataManagers,
      @NonNull final StrategyDao strategyDao, @NonNull final AdditionDao additionDao,
      @NonNull final Map<KClass<?>, BaseDataManager.Factory> channelList,
      @NonNull final Map<KClass<?>, List<KClass<?>>> dependencyList,
      @NonNull final Map<ReferenceConverter.Support, ReferenceConverter> converterList,
      @NonNull final Map<Long, SubscriberInfo> initialSubscribers,
      @NonNull final CoroutineDispatcher messageDispatcher,
      @NonNull final CoroutineDispatcher saveDispatcher) {
    // The argument order must match the superclass constructor. messageDispatcher and
    // saveDispatcher share a type, as do several of the maps, so swapping two of them would still
    // compile.
    super(provider, webApi, subscriptionConfigs, dataManagers, strategyDao, additionDao, channelList, dependencyList, converterList, initialSubscribers, messageDispatcher, saveDispatcher);
  }
}
