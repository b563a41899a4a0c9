/*
 * Wires the shared subscription handler for this module by passing a fixed set of dependencies to
 * its base class. The constructor takes a socket provider, a web API, per-type subscription
 * settings and data managers keyed by Kotlin class, two DAOs, a JSON parser and two coroutine
 * dispatchers. It adds no behaviour of its own.
 */
package com.privovio.freeman.model.realtime;

import com.privovio.additionalinformation.model.datamanager.BaseDataManager;
import com.privovio.additionalinformation.model.json.JsonParser;
import com.privovio.additionalinformation.model.local.AdditionDao;
import com.privovio.additionalinformation.model.local.StrategyDao;
import com.privovio.additionalinformation.model.remote.IWebSocketProvider;
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration;
import com.privovio.additionalinformation.model.subscription.TargetSubscriptionHandler;
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb;

import java.util.Map;

import kotlin.reflect.KClass;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Final and without members beyond the constructor, so every call it receives runs as the base
 * class defines it.
 */
public final class TargetSubscriptionHandler_FreemanManager_1_Impl extends TargetSubscriptionHandler {
  public TargetSubscriptionHandler_FreemanManager_1_Impl(
      IWebSocketProvider webSocketProvider, AdditionalInformationRevisitWeb api,
      Map<KClass<?>, SubscriptionConfiguration> info,
      Map<KClass<?>, BaseDataManager> dataManagers, StrategyDao strategyDao,
      AdditionDao additionDao,
      Map<KClass<?>, BaseDataManager.Factory> dataManagerProvider, JsonParser jsonParser,
      CoroutineDispatcher ioDispatcher, CoroutineDispatcher defaultDispatcher) {
    // Forwards all ten arguments unchanged and in the same order they were received, so the
    // argument order here must follow the base constructor's parameter order.
    super(webSocketProvider, api, info, dataManagers, strategyDao, additionDao, dataManagerProvider, jsonParser, ioDispatcher, defaultDispatcher);
  }
}
