/*
 * A final subclass of SimpleSubscriptionHandler that adds nothing but a constructor forwarding its
 * ten arguments, unchanged and in order, to the superclass.
 */
package com.privovio.freeman.model.realtime;

import androidx.annotation.NonNull;

import com.privovio.additionalinformation.model.datamanager.BaseDataManager;
import com.privovio.additionalinformation.model.json.JsonParser;
import com.privovio.additionalinformation.model.local.AdditionDao;
import com.privovio.additionalinformation.model.local.StrategyDao;
import com.privovio.additionalinformation.model.remote.IWebSocketProvider;
import com.privovio.additionalinformation.model.subscription.SimpleSubscriptionHandler;
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration;
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb;

import java.util.Map;

import kotlin.reflect.KClass;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SimpleSubscriptionHandler_FreemanManager_1_Impl extends SimpleSubscriptionHandler {
  /**
   * Same parameters as SimpleSubscriptionHandler_FreemanManager_0_Impl, so the two classes can be
   * built from the same set of dependencies. Map keys are Kotlin KClass references.
   */
  public SimpleSubscriptionHandler_FreemanManager_1_Impl(@NonNull final IWebSocketProvider provider,
      @NonNull final AdditionalInformationRevisitWeb webApi,
      @NonNull final Map<KClass<?>, SubscriptionConfiguration> subscriptionConfigs,
      @NonNull final Map<KClass<?>, BaseDataManager> dataManagers,
      @NonNull final StrategyDao strategyDao, @NonNull final AdditionDao additionDao,
      @NonNull final Map<KClass<?>, BaseDataManager.Factory> channelList, @NonNull final JsonParser json,
      @NonNull final CoroutineDispatcher messageDispatcher,
      @NonNull final CoroutineDispatcher saveDispatcher) {
    // Positional forwarding: the two dispatchers share a type, as do several maps, so a swapped
    // argument would compile unnoticed.
    super(provider, webApi, subscriptionConfigs, dataManagers, strategyDao, additionDao, channelList, json, messageDispatcher, saveDispatcher);
  }
}
