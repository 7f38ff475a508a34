/*
 * Coroutine block that changes one key in a mutable preferences store and then passes the whole
 * store to SessionConfigUpdater.updateSessionConfigs. create copies the value, key and owner into
 * a new instance and attaches the store given as its second argument. invoke casts its first
 * argument to d0.b_2 and runs that new instance at once.
 */
package app.sessions.config;

import A6.n_2;

import I4.C_2;

import O6.p_2;

import P6.i;

public final class PreferenceRemoveAction extends G6.i implements p_2 {
	public Object store;
	public final Object value;
	public final d0.g_2 key;
	public final SessionConfigUpdater owner;

	public PreferenceRemoveAction(Object obj, d0.g_2 key, SessionConfigUpdater sessionConfigUpdater, E6.d_2 continuation) {
		super(2, continuation);
		this.value = obj;
		this.key = key;
		this.owner = sessionConfigUpdater;
	}

	@Override
	public final E6.d_2 create(E6.d_2 continuation, Object obj) {
		d0.g_2 storeKey = this.key;
		SessionConfigUpdater sessionConfigUpdater = this.owner;
		PreferenceRemoveAction preferenceRemoveAction = new PreferenceRemoveAction(this.value, storeKey, sessionConfigUpdater, continuation);
		preferenceRemoveAction.store = obj;
		return (E6.d_2) preferenceRemoveAction;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((PreferenceRemoveAction) create((E6.d_2) obj2, (d0.b_2) obj)).invokeSuspend(n_2.a);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		F6.a_2 suspended = F6.a_2.COROUTINE_SUSPENDED;
		C_2.q(obj);
		d0.b_2 mutableStore = (d0.b_2) this.store;
		// A non-null value is written under the key. A null value removes the key from the store's
		// map instead.
		if (this.value != null) {
			mutableStore.d(this.key, this.value);
		} else {
			d0.g_2 storeKey = this.key;
			mutableStore.getClass();
			i.e(storeKey, "key");
			mutableStore.b();
			mutableStore.a.remove(storeKey);
		}
		SessionConfigUpdater.updateSessionConfigs(this.owner, mutableStore);
		return n_2.a;
	}
}
