/*
 * Builds, lazily and once per manager, the wiring that routes each data class of this subscription
 * system to a handler and its settings. Each data class's KClass maps to a (Recover, DealWith)
 * pair, and that pair picks one of seven lazily created handlers from the handler map. The
 * configuration map gives each class its name string, parser, target getter, cache strategy and
 * recovery or channel setup, while the needs and references maps record which classes depend on
 * which. Every getter uses double-checked locking on this object, and the handler constructors
 * call back into the map getters, so the shared maps are created on first use by whichever getter
 * runs first.
 */
package com.privovio.freeman.model.realtime;

import com.privovio.additionalinformation.Information;
import com.privovio.additionalinformation.model.datamanager.BaseDataManager;
import com.privovio.additionalinformation.model.local.CacheStrategy;
import com.privovio.additionalinformation.model.remote.Recover;
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration;
import com.privovio.additionalinformation.model.subscription.SubscriptionHandlerBase;
import com.privovio.additionalinformation.model.vo.IDataParser_LiquidationSignal_Impl;
import com.privovio.additionalinformation.model.vo.IGetTarget_LiquidationSignal_Impl;
import com.privovio.additionalinformation.model.vo.ISubscribeChannel_LiquidationSignal_Impl;
import com.privovio.additionalinformation.model.vo.LiquidationSignal;
import com.privovio.freeman.model.additionalinformation.IDataParser_IndexCalculation_Impl;
import com.privovio.freeman.model.additionalinformation.IGetTarget_IndexCalculation_Impl;
import com.privovio.freeman.model.additionalinformation.ISubscribeChannel_IndexCalculation_Impl;
import com.privovio.freeman.model.additionalinformation.IndexCalculation;
import com.privovio.freeman.model.additionalinformation.amplitude.FreemanAmplitude;
import com.privovio.freeman.model.additionalinformation.amplitude.IDataParser_FreemanAmplitude_Impl;
import com.privovio.freeman.model.additionalinformation.amplitude.IDataParser_NearFiveDayAmplitudeTXPM_Impl;
import com.privovio.freeman.model.additionalinformation.amplitude.IDataParser_NearFiveDayAmplitudeTX_Impl;
import com.privovio.freeman.model.additionalinformation.amplitude.IGetTarget_FreemanAmplitude_Impl;
import com.privovio.freeman.model.additionalinformation.amplitude.IGetTarget_NearFiveDayAmplitudeTXPM_Impl;
import com.privovio.freeman.model.additionalinformation.amplitude.IGetTarget_NearFiveDayAmplitudeTX_Impl;
import com.privovio.freeman.model.additionalinformation.amplitude.ISubscribeChannel_FreemanAmplitude_Impl;
import com.privovio.freeman.model.additionalinformation.amplitude.NearFiveDayAmplitudeTX;
import com.privovio.freeman.model.additionalinformation.amplitude.NearFiveDayAmplitudeTXPM;
import com.privovio.freeman.model.realtime.candlestick.future.CandleStick;
import com.privovio.freeman.model.realtime.candlestick.future.IDataParser_CandleStick_Impl;
import com.privovio.freeman.model.realtime.candlestick.future.IGetTarget_CandleStick_Impl;
import com.privovio.freeman.model.realtime.candlestick.futurenight.CandleStickNight;
import com.privovio.freeman.model.realtime.candlestick.futurenight.IDataParser_CandleStickNight_Impl;
import com.privovio.freeman.model.realtime.candlestick.futurenight.IGetTarget_CandleStickNight_Impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

import org.jetbrains.annotations.NotNull;

/**
 * All getters lock on this same object, and Java monitors are reentrant, so nested calls on one
 * thread do not deadlock: getSubscriptionHandlerMap creates handlers, and those handlers in turn
 * call getKClassToConfigurationMap and getEventDataManagerMap while the lock is held.
 */
public final class FreemanManager_Impl extends FreemanManager {
  /**
   * Handler fields are volatile so that a reference written inside the synchronized block is seen
   * by the unsynchronized fast-path read in its getter; each stays null until its getter first
   * runs.
   */
  private volatile SimpleSubscriptionHandler_FreemanManager_0_Impl _simpleSubscriptionHandler;

  private volatile SimpleCacheHandler_Impl _simpleCacheHandler;

  private volatile TargetSubscriptionHandler_FreemanManager_0_Impl _targetSubscriptionHandler;

  private volatile TargetCacheHandler_Impl _targetCacheHandler;

  private volatile TargetSubscriptionHandler_FreemanManager_1_Impl _targetSubscriptionHandler_1;

  private volatile MultipleCacheHandler_Impl _multipleCacheHandler;

  private volatile SimpleSubscriptionHandler_FreemanManager_1_Impl _simpleSubscriptionHandler_1;

  /**
   * Shared with every handler: each handler constructor is passed this same map instance, so all
   * handlers work against one registry of data managers keyed by data class.
   */
  private volatile Map<KClass<?>, BaseDataManager> _eventDataManagerMap;

  /**
   * Keyed by (Recover, DealWith); Kotlin Pair compares by its two components, so a lookup with a
   * freshly built Pair such as (TARGET, NON) finds the stored entry.
   */
  private volatile Map<Pair<Information.Recover, Information.DealWith>, SubscriptionHandlerBase> _subscriptionHandlerMap;

  /**
   * Gives each data class the pair used to look up its handler in the handler map; every pair
   * stored here has a matching handler entry.
   */
  private volatile Map<KClass<?>, Pair<Information.Recover, Information.DealWith>> _kClassToKeyPairMap;

  /**
   * Lists, per data class, the classes it depends on; only three classes have entries.
   */
  private volatile Map<KClass<?>, List<KClass<?>>> _kClassToNeedKClassesMap;

  /**
   * Holds one SubscriptionConfiguration per data class, covering the same eleven classes as the
   * key pair map.
   */
  private volatile Map<KClass<?>, SubscriptionConfiguration> _kClassToConfigurationMap;

  /**
   * The reverse of the needs map: class X lists class Y here exactly when Y lists X there, so an
   * edit to one map must be mirrored in the other.
   */
  private volatile Map<KClass<?>, List<KClass<?>>> _kClassToReferencesMap;

  @NotNull
  @Override
  protected Map<KClass<?>, BaseDataManager> getEventDataManagerMap(
      ) {
    // Fast path: once published, the field is never reset in this class, so later calls return
    // without taking the lock.
    if (_eventDataManagerMap != null) {
      return _eventDataManagerMap;
    }
    synchronized(this) {
      // Checked again under the lock because another thread may have created the map between the
      // unsynchronized read and entering the block.
      if(_eventDataManagerMap == null) {
        // Starts empty; this class only creates it and hands it to the handlers, adding no entries
        // itself.
        _eventDataManagerMap = new ConcurrentHashMap<KClass<?>, BaseDataManager>();
      }
      return _eventDataManagerMap;
    }
  }

  /**
   * Same double-checked pattern as the map getters, so only one instance of this handler exists
   * per manager and the handler map holds that same instance.
   */
  SimpleSubscriptionHandler_FreemanManager_0_Impl getSimpleSubscriptionHandler() {
    if (_simpleSubscriptionHandler != null) {
      return _simpleSubscriptionHandler;
    }
    synchronized(this) {
      if(_simpleSubscriptionHandler == null) {
        // Creating the handler first builds the configuration and event data manager maps if they
        // do not exist yet; getDatabase() is called twice, once for each DAO.
        _simpleSubscriptionHandler = new SimpleSubscriptionHandler_FreemanManager_0_Impl(getWebSocketProvider(), getWebImpl(), getKClassToConfigurationMap(), getEventDataManagerMap(), getDatabase().strategyDao(), getDatabase().additionDao(), getDataManagerFactoryMap(), getJsonParser(), getOperatorDispatcher(), getIoDispatcher());
      }
      return _simpleSubscriptionHandler;
    }
  }

  SimpleCacheHandler_Impl getSimpleCacheHandler() {
    if (_simpleCacheHandler != null) {
      return _simpleCacheHandler;
    }
    synchronized(this) {
      if(_simpleCacheHandler == null) {
        // Takes exactly the same ten arguments as the simple subscription handler; the two differ
        // only in class, and the handler map registers this one for (ALL, NON).
        _simpleCacheHandler = new SimpleCacheHandler_Impl(getWebSocketProvider(), getWebImpl(), getKClassToConfigurationMap(), getEventDataManagerMap(), getDatabase().strategyDao(), getDatabase().additionDao(), getDataManagerFactoryMap(), getJsonParser(), getOperatorDispatcher(), getIoDispatcher());
      }
      return _simpleCacheHandler;
    }
  }

  TargetSubscriptionHandler_FreemanManager_0_Impl getTargetSubscriptionHandler() {
    if (_targetSubscriptionHandler != null) {
      return _targetSubscriptionHandler;
    }
    synchronized(this) {
      if(_targetSubscriptionHandler == null) {
        // Same ten arguments again; this instance is the one registered for (TARGET, ALL).
        _targetSubscriptionHandler = new TargetSubscriptionHandler_FreemanManager_0_Impl(getWebSocketProvider(), getWebImpl(), getKClassToConfigurationMap(), getEventDataManagerMap(), getDatabase().strategyDao(), getDatabase().additionDao(), getDataManagerFactoryMap(), getJsonParser(), getOperatorDispatcher(), getIoDispatcher());
      }
      return _targetSubscriptionHandler;
    }
  }

  TargetCacheHandler_Impl getTargetCacheHandler() {
    if (_targetCacheHandler != null) {
      return _targetCacheHandler;
    }
    synchronized(this) {
      if(_targetCacheHandler == null) {
        // Unlike the other target handlers, this one also receives the
        // provider-id-to-subscriber-info map, placed between the factory map and the JSON parser.
        _targetCacheHandler = new TargetCacheHandler_Impl(getWebSocketProvider(), getWebImpl(), getKClassToConfigurationMap(), getEventDataManagerMap(), getDatabase().strategyDao(), getDatabase().additionDao(), getDataManagerFactoryMap(), getProviderIdToSubscriberInfoMap(), getJsonParser(), getOperatorDispatcher(), getIoDispatcher());
      }
      return _targetCacheHandler;
    }
  }

  TargetSubscriptionHandler_FreemanManager_1_Impl getTargetSubscriptionHandler1() {
    if (_targetSubscriptionHandler_1 != null) {
      return _targetSubscriptionHandler_1;
    }
    synchronized(this) {
      if(_targetSubscriptionHandler_1 == null) {
        // Same arguments as the first target subscription handler; this second instance is the one
        // registered for (TARGET, TARGET).
        _targetSubscriptionHandler_1 = new TargetSubscriptionHandler_FreemanManager_1_Impl(getWebSocketProvider(), getWebImpl(), getKClassToConfigurationMap(), getEventDataManagerMap(), getDatabase().strategyDao(), getDatabase().additionDao(), getDataManagerFactoryMap(), getJsonParser(), getOperatorDispatcher(), getIoDispatcher());
      }
      return _targetSubscriptionHandler_1;
    }
  }

  MultipleCacheHandler_Impl getMultipleCacheHandler() {
    if (_multipleCacheHandler != null) {
      return _multipleCacheHandler;
    }
    synchronized(this) {
      if(_multipleCacheHandler == null) {
        // Differs from the other handlers: it gets no JSON parser but receives the references map
        // and the reference converter map along with the provider-id map, so building it also
        // creates the references map.
        _multipleCacheHandler = new MultipleCacheHandler_Impl(getWebSocketProvider(), getWebImpl(), getKClassToConfigurationMap(), getEventDataManagerMap(), getDatabase().strategyDao(), getDatabase().additionDao(), getDataManagerFactoryMap(), getKClassToReferencesMap(), getReferenceConverterMap(), getProviderIdToSubscriberInfoMap(), getOperatorDispatcher(), getIoDispatcher());
      }
      return _multipleCacheHandler;
    }
  }

  SimpleSubscriptionHandler_FreemanManager_1_Impl getSimpleSubscriptionHandler1() {
    if (_simpleSubscriptionHandler_1 != null) {
      return _simpleSubscriptionHandler_1;
    }
    synchronized(this) {
      if(_simpleSubscriptionHandler_1 == null) {
        // Registered for (NON, ALL), which only LiquidationSignal uses in the key pair map.
        _simpleSubscriptionHandler_1 = new SimpleSubscriptionHandler_FreemanManager_1_Impl(getWebSocketProvider(), getWebImpl(), getKClassToConfigurationMap(), getEventDataManagerMap(), getDatabase().strategyDao(), getDatabase().additionDao(), getDataManagerFactoryMap(), getJsonParser(), getOperatorDispatcher(), getIoDispatcher());
      }
      return _simpleSubscriptionHandler_1;
    }
  }

  /**
   * Creating this map also creates all seven handlers, because each put calls a handler getter
   * inside the same lock.
   */
  @NotNull
  @Override
  protected Map<Pair<Information.Recover, Information.DealWith>, SubscriptionHandlerBase> getSubscriptionHandlerMap(
      ) {
    if (_subscriptionHandlerMap != null) {
      return _subscriptionHandlerMap;
    }
    synchronized(this) {
      if(_subscriptionHandlerMap == null) {
        // Filled before it is published, so no reader sees it half built.
        Map<Pair<Information.Recover, Information.DealWith>, SubscriptionHandlerBase> subscriptionHandlerMap = new ConcurrentHashMap<Pair<Information.Recover, Information.DealWith>, SubscriptionHandlerBase>();
        // (ALL, ALL) serves FreemanAmplitude: its KClass maps to this pair in the key pair map, so
        // a lookup traced through both maps ends at the simple subscription handler.
        subscriptionHandlerMap.put(new Pair<>(Information.Recover.ALL, Information.DealWith.ALL), getSimpleSubscriptionHandler());
        // (ALL, NON) serves NearFiveDayAmplitudeTX and NearFiveDayAmplitudeTXPM.
        subscriptionHandlerMap.put(new Pair<>(Information.Recover.ALL, Information.DealWith.NON), getSimpleCacheHandler());
        // (TARGET, ALL) serves IndexCalculation.
        subscriptionHandlerMap.put(new Pair<>(Information.Recover.TARGET, Information.DealWith.ALL), getTargetSubscriptionHandler());
        // (TARGET, NON) serves FuturesCommodity and FuturesCommodityNight.
        subscriptionHandlerMap.put(new Pair<>(Information.Recover.TARGET, Information.DealWith.NON), getTargetCacheHandler());
        // (TARGET, TARGET) serves FuturesCalculation and FuturesNightCalculation.
        subscriptionHandlerMap.put(new Pair<>(Information.Recover.TARGET, Information.DealWith.TARGET), getTargetSubscriptionHandler1());
        // (MULTIPLE, NON) serves CandleStick and CandleStickNight.
        subscriptionHandlerMap.put(new Pair<>(Information.Recover.MULTIPLE, Information.DealWith.NON), getMultipleCacheHandler());
        // (NON, ALL) serves only LiquidationSignal.
        subscriptionHandlerMap.put(new Pair<>(Information.Recover.NON, Information.DealWith.ALL), getSimpleSubscriptionHandler1());
        _subscriptionHandlerMap = subscriptionHandlerMap;
      }
      return _subscriptionHandlerMap;
    }
  }

  @NotNull
  @Override
  protected Map<KClass<?>, Pair<Information.Recover, Information.DealWith>> getKClassToKeyPairMap() {
    if (_kClassToKeyPairMap != null) {
      return _kClassToKeyPairMap;
    }
    synchronized(this) {
      if(_kClassToKeyPairMap == null) {
        _kClassToKeyPairMap = new ConcurrentHashMap<KClass<?>, Pair<Information.Recover, Information.DealWith>>();
        // Keys come from getKotlinClass, which yields equal KClass values for the same Java class,
        // so callers can look up with their own getKotlinClass result.
        _kClassToKeyPairMap.put(JvmClassMappingKt.getKotlinClass(FreemanAmplitude.class), new Pair<>(Information.Recover.ALL, Information.DealWith.ALL));
        _kClassToKeyPairMap.put(JvmClassMappingKt.getKotlinClass(IndexCalculation.class), new Pair<>(Information.Recover.TARGET, Information.DealWith.ALL));
        _kClassToKeyPairMap.put(JvmClassMappingKt.getKotlinClass(CandleStick.class), new Pair<>(Information.Recover.MULTIPLE, Information.DealWith.NON));
        _kClassToKeyPairMap.put(JvmClassMappingKt.getKotlinClass(CandleStickNight.class), new Pair<>(Information.Recover.MULTIPLE, Information.DealWith.NON));
        _kClassToKeyPairMap.put(JvmClassMappingKt.getKotlinClass(FuturesCommodity.class), new Pair<>(Information.Recover.TARGET, Information.DealWith.NON));
        _kClassToKeyPairMap.put(JvmClassMappingKt.getKotlinClass(FuturesCommodityNight.class), new Pair<>(Information.Recover.TARGET, Information.DealWith.NON));
        // FuturesCalculation and FuturesNightCalculation are the only classes using
        // DealWith.TARGET.
        _kClassToKeyPairMap.put(JvmClassMappingKt.getKotlinClass(FuturesCalculation.class), new Pair<>(Information.Recover.TARGET, Information.DealWith.TARGET));
        _kClassToKeyPairMap.put(JvmClassMappingKt.getKotlinClass(FuturesNightCalculation.class), new Pair<>(Information.Recover.TARGET, Information.DealWith.TARGET));
        // LiquidationSignal is the only class with Recover.NON, matching the NON it gets in its
        // configuration.
        _kClassToKeyPairMap.put(JvmClassMappingKt.getKotlinClass(LiquidationSignal.class), new Pair<>(Information.Recover.NON, Information.DealWith.ALL));
        _kClassToKeyPairMap.put(JvmClassMappingKt.getKotlinClass(NearFiveDayAmplitudeTX.class), new Pair<>(Information.Recover.ALL, Information.DealWith.NON));
        _kClassToKeyPairMap.put(JvmClassMappingKt.getKotlinClass(NearFiveDayAmplitudeTXPM.class), new Pair<>(Information.Recover.ALL, Information.DealWith.NON));
      }
      return _kClassToKeyPairMap;
    }
  }

  @NotNull
  @Override
  protected Map<KClass<?>, List<KClass<?>>> getKClassToNeedKClassesMap() {
    if (_kClassToNeedKClassesMap != null) {
      return _kClassToNeedKClassesMap;
    }
    synchronized(this) {
      if(_kClassToNeedKClassesMap == null) {
        // Filled before it is published, so no reader sees it half built.
        Map<KClass<?>, List<KClass<?>>> kClassToNeedKClassesMap = new ConcurrentHashMap<KClass<?>, List<KClass<?>>>();
        // Ten entries: all eleven configured classes except LiquidationSignal itself.
        List<KClass<?>> liquidationNeeds = new ArrayList<>();
        liquidationNeeds.add(JvmClassMappingKt.getKotlinClass(FreemanAmplitude.class));
        liquidationNeeds.add(JvmClassMappingKt.getKotlinClass(IndexCalculation.class));
        liquidationNeeds.add(JvmClassMappingKt.getKotlinClass(CandleStick.class));
        liquidationNeeds.add(JvmClassMappingKt.getKotlinClass(CandleStickNight.class));
        liquidationNeeds.add(JvmClassMappingKt.getKotlinClass(FuturesCommodity.class));
        liquidationNeeds.add(JvmClassMappingKt.getKotlinClass(FuturesCommodityNight.class));
        liquidationNeeds.add(JvmClassMappingKt.getKotlinClass(FuturesCalculation.class));
        liquidationNeeds.add(JvmClassMappingKt.getKotlinClass(FuturesNightCalculation.class));
        liquidationNeeds.add(JvmClassMappingKt.getKotlinClass(NearFiveDayAmplitudeTX.class));
        liquidationNeeds.add(JvmClassMappingKt.getKotlinClass(NearFiveDayAmplitudeTXPM.class));
        kClassToNeedKClassesMap.put(JvmClassMappingKt.getKotlinClass(LiquidationSignal.class), liquidationNeeds);
        List<KClass<?>> futuresCalculationNeeds = new ArrayList<>();
        // FuturesCalculation needs CandleStick, whose Recover.Multiple configuration in turn names
        // FuturesCalculation, so the two are linked in both directions.
        futuresCalculationNeeds.add(JvmClassMappingKt.getKotlinClass(CandleStick.class));
        kClassToNeedKClassesMap.put(JvmClassMappingKt.getKotlinClass(FuturesCalculation.class), futuresCalculationNeeds);
        List<KClass<?>> futuresNightCalculationNeeds = new ArrayList<>();
        // FuturesNightCalculation needs CandleStickNight in the same way.
        futuresNightCalculationNeeds.add(JvmClassMappingKt.getKotlinClass(CandleStickNight.class));
        kClassToNeedKClassesMap.put(JvmClassMappingKt.getKotlinClass(FuturesNightCalculation.class), futuresNightCalculationNeeds);
        _kClassToNeedKClassesMap = kClassToNeedKClassesMap;
      }
      return _kClassToNeedKClassesMap;
    }
  }

  @NotNull
  @Override
  protected Map<KClass<?>, SubscriptionConfiguration> getKClassToConfigurationMap() {
    if (_kClassToConfigurationMap != null) {
      return _kClassToConfigurationMap;
    }
    synchronized(this) {
      if(_kClassToConfigurationMap == null) {
        // Filled before it is published, so no reader sees it half built.
        Map<KClass<?>, SubscriptionConfiguration> kClassToConfigurationMap = new ConcurrentHashMap<KClass<?>, SubscriptionConfiguration>();
        // Each configuration gets a fresh one-element list of LiquidationSignal values; the first
        // argument groups the classes, with 0 for FreemanAmplitude and LiquidationSignal, 2 for
        // IndexCalculation and the two five-day amplitude classes, 4 for FuturesCommodity,
        // FuturesCalculation and CandleStick, and 7 for their Night versions, while the second is
        // always -1.
        ArrayList<LiquidationSignal> amplitudeSignals = new ArrayList<>();
        amplitudeSignals.add(new LiquidationSignal(0, -1));
        // The arguments run name string, KClass, signal list, parser, target getter, Recover
        // value, cache strategy, the constant 1 and, for RealTime, a subscribe channel object;
        // every configuration in this map passes 1 in the eighth slot.
        kClassToConfigurationMap.put(JvmClassMappingKt.getKotlinClass(FreemanAmplitude.class), new SubscriptionConfiguration.RealTime("FreemanAmplitude", JvmClassMappingKt.getKotlinClass(FreemanAmplitude.class), amplitudeSignals, new IDataParser_FreemanAmplitude_Impl(), new IGetTarget_FreemanAmplitude_Impl(), Information.Recover.ALL, CacheStrategy.Non.INSTANCE, 1, new ISubscribeChannel_FreemanAmplitude_Impl()));
        ArrayList<LiquidationSignal> amplitudeTxSignals = new ArrayList<>();
        amplitudeTxSignals.add(new LiquidationSignal(2, -1));
        // The six column names for NearFiveDayAmplitudeTX are repeated unchanged for
        // NearFiveDayAmplitudeTXPM below; Recover.All receives them along with the name string.
        ArrayList<String> amplitudeTxColumns = new ArrayList<>();
        amplitudeTxColumns.add("一日振幅");
        amplitudeTxColumns.add("三日和振幅");
        amplitudeTxColumns.add("二日和振幅");
        amplitudeTxColumns.add("五日和振幅");
        amplitudeTxColumns.add("四日和振幅");
        amplitudeTxColumns.add("日期");
        // The two five-day amplitude classes are the only ones with a cache strategy other than
        // Non, each using OneDay built from 0 and TimeUnit.MINUTES.
        kClassToConfigurationMap.put(JvmClassMappingKt.getKotlinClass(NearFiveDayAmplitudeTX.class), new SubscriptionConfiguration.Additional.Normal("NearFiveDayAmplitudeTX", JvmClassMappingKt.getKotlinClass(NearFiveDayAmplitudeTX.class), amplitudeTxSignals, new IDataParser_NearFiveDayAmplitudeTX_Impl(), new IGetTarget_NearFiveDayAmplitudeTX_Impl(), Information.Recover.ALL, new CacheStrategy.OneDay(0L, TimeUnit.MINUTES), 1, new Recover.All("NearFiveDayAmplitudeTX", amplitudeTxColumns)));
        ArrayList<LiquidationSignal> amplitudeTxPmSignals = new ArrayList<>();
        amplitudeTxPmSignals.add(new LiquidationSignal(2, -1));
        ArrayList<String> amplitudeTxPmColumns = new ArrayList<>();
        amplitudeTxPmColumns.add("一日振幅");
        amplitudeTxPmColumns.add("三日和振幅");
        amplitudeTxPmColumns.add("二日和振幅");
        amplitudeTxPmColumns.add("五日和振幅");
        amplitudeTxPmColumns.add("四日和振幅");
        amplitudeTxPmColumns.add("日期");
        kClassToConfigurationMap.put(JvmClassMappingKt.getKotlinClass(NearFiveDayAmplitudeTXPM.class), new SubscriptionConfiguration.Additional.Normal("NearFiveDayAmplitudeTXPM", JvmClassMappingKt.getKotlinClass(NearFiveDayAmplitudeTXPM.class), amplitudeTxPmSignals, new IDataParser_NearFiveDayAmplitudeTXPM_Impl(), new IGetTarget_NearFiveDayAmplitudeTXPM_Impl(), Information.Recover.ALL, new CacheStrategy.OneDay(0L, TimeUnit.MINUTES), 1, new Recover.All("NearFiveDayAmplitudeTXPM", amplitudeTxPmColumns)));
        ArrayList<LiquidationSignal> indexCalculationSignals = new ArrayList<>();
        indexCalculationSignals.add(new LiquidationSignal(2, -1));
        // IndexCalculation is RealTime but carries Recover.TARGET, matching its (TARGET, ALL) key
        // pair.
        kClassToConfigurationMap.put(JvmClassMappingKt.getKotlinClass(IndexCalculation.class), new SubscriptionConfiguration.RealTime("IndexCalculation", JvmClassMappingKt.getKotlinClass(IndexCalculation.class), indexCalculationSignals, new IDataParser_IndexCalculation_Impl(), new IGetTarget_IndexCalculation_Impl(), Information.Recover.TARGET, CacheStrategy.Non.INSTANCE, 1, new ISubscribeChannel_IndexCalculation_Impl()));
        ArrayList<LiquidationSignal> commoditySignals = new ArrayList<>();
        commoditySignals.add(new LiquidationSignal(4, -1));
        ArrayList<String> commodityColumns = new ArrayList<>();
        commodityColumns.add("參考價");
        commodityColumns.add("商品名稱");
        commodityColumns.add("標的");
        commodityColumns.add("開盤時間");
        // Recover.Target gets four column names plus a separate one-element key list naming
        // CommKey; the night configuration below repeats both lists.
        ArrayList<String> commodityKeys = new ArrayList<>();
        commodityKeys.add("CommKey");
        kClassToConfigurationMap.put(JvmClassMappingKt.getKotlinClass(FuturesCommodity.class), new SubscriptionConfiguration.Additional.Normal("FuturesCommodity", JvmClassMappingKt.getKotlinClass(FuturesCommodity.class), commoditySignals, new IDataParser_FuturesCommodity_Impl(), new IGetTarget_FuturesCommodity_Impl(), Information.Recover.TARGET, CacheStrategy.Non.INSTANCE, 1, new Recover.Target("FuturesCommodity", commodityColumns, commodityKeys)));
        ArrayList<LiquidationSignal> commodityNightSignals = new ArrayList<>();
        commodityNightSignals.add(new LiquidationSignal(7, -1));
        ArrayList<String> commodityNightColumns = new ArrayList<>();
        commodityNightColumns.add("參考價");
        commodityNightColumns.add("商品名稱");
        commodityNightColumns.add("標的");
        commodityNightColumns.add("開盤時間");
        ArrayList<String> commodityNightKeys = new ArrayList<>();
        commodityNightKeys.add("CommKey");
        kClassToConfigurationMap.put(JvmClassMappingKt.getKotlinClass(FuturesCommodityNight.class), new SubscriptionConfiguration.Additional.Normal("FuturesCommodityNight", JvmClassMappingKt.getKotlinClass(FuturesCommodityNight.class), commodityNightSignals, new IDataParser_FuturesCommodityNight_Impl(), new IGetTarget_FuturesCommodityNight_Impl(), Information.Recover.TARGET, CacheStrategy.Non.INSTANCE, 1, new Recover.Target("FuturesCommodityNight", commodityNightColumns, commodityNightKeys)));
        ArrayList<LiquidationSignal> futuresCalculationSignals = new ArrayList<>();
        futuresCalculationSignals.add(new LiquidationSignal(4, -1));
        // The calculation classes are RealTime with their own subscribe channel objects and no
        // cache, and they carry Recover.TARGET like the commodity classes.
        kClassToConfigurationMap.put(JvmClassMappingKt.getKotlinClass(FuturesCalculation.class), new SubscriptionConfiguration.RealTime("FuturesCalculation", JvmClassMappingKt.getKotlinClass(FuturesCalculation.class), futuresCalculationSignals, new IDataParser_FuturesCalculation_Impl(), new IGetTarget_FuturesCalculation_Impl(), Information.Recover.TARGET, CacheStrategy.Non.INSTANCE, 1, new ISubscribeChannel_FuturesCalculation_Impl()));
        ArrayList<LiquidationSignal> futuresNightCalculationSignals = new ArrayList<>();
        futuresNightCalculationSignals.add(new LiquidationSignal(7, -1));
        kClassToConfigurationMap.put(JvmClassMappingKt.getKotlinClass(FuturesNightCalculation.class), new SubscriptionConfiguration.RealTime("FuturesNightCalculation", JvmClassMappingKt.getKotlinClass(FuturesNightCalculation.class), futuresNightCalculationSignals, new IDataParser_FuturesNightCalculation_Impl(), new IGetTarget_FuturesNightCalculation_Impl(), Information.Recover.TARGET, CacheStrategy.Non.INSTANCE, 1, new ISubscribeChannel_FuturesNightCalculation_Impl()));
        ArrayList<LiquidationSignal> candleStickSignals = new ArrayList<>();
        candleStickSignals.add(new LiquidationSignal(4, -1));
        // Eleven column names, the same set repeated for CandleStickNight, with the key list
        // holding Key.
        ArrayList<String> candleStickColumns = new ArrayList<>();
        candleStickColumns.add("傳輸序號");
        candleStickColumns.add("區間成交總量");
        candleStickColumns.add("收盤價");
        candleStickColumns.add("時間");
        candleStickColumns.add("時間間隔");
        candleStickColumns.add("最低價");
        candleStickColumns.add("最高價");
        candleStickColumns.add("標的");
        candleStickColumns.add("索引");
        candleStickColumns.add("累積成交總量");
        candleStickColumns.add("開盤價");
        ArrayList<String> candleStickKeys = new ArrayList<>();
        candleStickKeys.add("Key");
        // The name string here is not the class name, and it is passed again as the first argument
        // of Recover.Multiple, whose last argument is the FuturesCalculation KClass; the
        // references map lists FuturesCalculation for CandleStick to match.
        kClassToConfigurationMap.put(JvmClassMappingKt.getKotlinClass(CandleStick.class), new SubscriptionConfiguration.Additional.Normal("CandlestickChartTick<FuturesCommodity,FuturesTick>", JvmClassMappingKt.getKotlinClass(CandleStick.class), candleStickSignals, new IDataParser_CandleStick_Impl(), new IGetTarget_CandleStick_Impl(), Information.Recover.MULTIPLE, CacheStrategy.Non.INSTANCE, 1, new Recover.Multiple("CandlestickChartTick<FuturesCommodity,FuturesTick>", candleStickColumns, candleStickKeys, JvmClassMappingKt.getKotlinClass(FuturesCalculation.class))));
        ArrayList<LiquidationSignal> candleStickNightSignals = new ArrayList<>();
        candleStickNightSignals.add(new LiquidationSignal(7, -1));
        ArrayList<String> candleStickNightColumns = new ArrayList<>();
        candleStickNightColumns.add("傳輸序號");
        candleStickNightColumns.add("區間成交總量");
        candleStickNightColumns.add("收盤價");
        candleStickNightColumns.add("時間");
        candleStickNightColumns.add("時間間隔");
        candleStickNightColumns.add("最低價");
        candleStickNightColumns.add("最高價");
        candleStickNightColumns.add("標的");
        candleStickNightColumns.add("索引");
        candleStickNightColumns.add("累積成交總量");
        candleStickNightColumns.add("開盤價");
        ArrayList<String> candleStickNightKeys = new ArrayList<>();
        candleStickNightKeys.add("Key");
        // Same layout as CandleStick, but pointing to FuturesNightCalculation and using the night
        // name string.
        kClassToConfigurationMap.put(JvmClassMappingKt.getKotlinClass(CandleStickNight.class), new SubscriptionConfiguration.Additional.Normal("CandlestickChartTick<FuturesCommodityNight,FuturesTickNight>", JvmClassMappingKt.getKotlinClass(CandleStickNight.class), candleStickNightSignals, new IDataParser_CandleStickNight_Impl(), new IGetTarget_CandleStickNight_Impl(), Information.Recover.MULTIPLE, CacheStrategy.Non.INSTANCE, 1, new Recover.Multiple("CandlestickChartTick<FuturesCommodityNight,FuturesTickNight>", candleStickNightColumns, candleStickNightKeys, JvmClassMappingKt.getKotlinClass(FuturesNightCalculation.class))));
        ArrayList<LiquidationSignal> liquidationSignals = new ArrayList<>();
        liquidationSignals.add(new LiquidationSignal(0, -1));
        // LiquidationSignal's configuration name is ILiquidationSignal rather than its class name,
        // and it is the only class configured with Recover.NON.
        kClassToConfigurationMap.put(JvmClassMappingKt.getKotlinClass(LiquidationSignal.class), new SubscriptionConfiguration.RealTime("ILiquidationSignal", JvmClassMappingKt.getKotlinClass(LiquidationSignal.class), liquidationSignals, new IDataParser_LiquidationSignal_Impl(), new IGetTarget_LiquidationSignal_Impl(), Information.Recover.NON, CacheStrategy.Non.INSTANCE, 1, new ISubscribeChannel_LiquidationSignal_Impl()));
        _kClassToConfigurationMap = kClassToConfigurationMap;
      }
      return _kClassToConfigurationMap;
    }
  }

  @NotNull
  @Override
  protected Map<KClass<?>, List<KClass<?>>> getKClassToReferencesMap() {
    if (_kClassToReferencesMap != null) {
      return _kClassToReferencesMap;
    }
    synchronized(this) {
      if(_kClassToReferencesMap == null) {
        // Filled before it is published, so no reader sees it half built.
        Map<KClass<?>, List<KClass<?>>> kClassToReferencesMap = new ConcurrentHashMap<KClass<?>, List<KClass<?>>>();
        List<KClass<?>> amplitudeReferences = new ArrayList<>();
        // Ten of the eleven classes list LiquidationSignal, mirroring its entry in the needs map.
        amplitudeReferences.add(JvmClassMappingKt.getKotlinClass(LiquidationSignal.class));
        kClassToReferencesMap.put(JvmClassMappingKt.getKotlinClass(FreemanAmplitude.class), amplitudeReferences);
        List<KClass<?>> indexCalculationReferences = new ArrayList<>();
        indexCalculationReferences.add(JvmClassMappingKt.getKotlinClass(LiquidationSignal.class));
        kClassToReferencesMap.put(JvmClassMappingKt.getKotlinClass(IndexCalculation.class), indexCalculationReferences);
        List<KClass<?>> candleStickReferences = new ArrayList<>();
        // CandleStick and CandleStickNight are the only classes with two references: their
        // calculation class from the needs map, and LiquidationSignal.
        candleStickReferences.add(JvmClassMappingKt.getKotlinClass(FuturesCalculation.class));
        candleStickReferences.add(JvmClassMappingKt.getKotlinClass(LiquidationSignal.class));
        kClassToReferencesMap.put(JvmClassMappingKt.getKotlinClass(CandleStick.class), candleStickReferences);
        List<KClass<?>> candleStickNightReferences = new ArrayList<>();
        candleStickNightReferences.add(JvmClassMappingKt.getKotlinClass(FuturesNightCalculation.class));
        candleStickNightReferences.add(JvmClassMappingKt.getKotlinClass(LiquidationSignal.class));
        kClassToReferencesMap.put(JvmClassMappingKt.getKotlinClass(CandleStickNight.class), candleStickNightReferences);
        List<KClass<?>> commodityReferences = new ArrayList<>();
        commodityReferences.add(JvmClassMappingKt.getKotlinClass(LiquidationSignal.class));
        kClassToReferencesMap.put(JvmClassMappingKt.getKotlinClass(FuturesCommodity.class), commodityReferences);
        List<KClass<?>> commodityNightReferences = new ArrayList<>();
        commodityNightReferences.add(JvmClassMappingKt.getKotlinClass(LiquidationSignal.class));
        kClassToReferencesMap.put(JvmClassMappingKt.getKotlinClass(FuturesCommodityNight.class), commodityNightReferences);
        List<KClass<?>> futuresCalculationReferences = new ArrayList<>();
        futuresCalculationReferences.add(JvmClassMappingKt.getKotlinClass(LiquidationSignal.class));
        kClassToReferencesMap.put(JvmClassMappingKt.getKotlinClass(FuturesCalculation.class), futuresCalculationReferences);
        List<KClass<?>> futuresNightCalculationReferences = new ArrayList<>();
        futuresNightCalculationReferences.add(JvmClassMappingKt.getKotlinClass(LiquidationSignal.class));
        kClassToReferencesMap.put(JvmClassMappingKt.getKotlinClass(FuturesNightCalculation.class), futuresNightCalculationReferences);
        List<KClass<?>> liquidationReferences = new ArrayList<>();
        // LiquidationSignal maps to an empty list because no class needs it; keeping the entry
        // means callers get an empty list, not null, for it.
        kClassToReferencesMap.put(JvmClassMappingKt.getKotlinClass(LiquidationSignal.class), liquidationReferences);
        List<KClass<?>> amplitudeTxReferences = new ArrayList<>();
        amplitudeTxReferences.add(JvmClassMappingKt.getKotlinClass(LiquidationSignal.class));
        kClassToReferencesMap.put(JvmClassMappingKt.getKotlinClass(NearFiveDayAmplitudeTX.class), amplitudeTxReferences);
        List<KClass<?>> amplitudeTxPmReferences = new ArrayList<>();
        amplitudeTxPmReferences.add(JvmClassMappingKt.getKotlinClass(LiquidationSignal.class));
        kClassToReferencesMap.put(JvmClassMappingKt.getKotlinClass(NearFiveDayAmplitudeTXPM.class), amplitudeTxPmReferences);
        _kClassToReferencesMap = kClassToReferencesMap;
      }
      return _kClassToReferencesMap;
    }
  }
}
