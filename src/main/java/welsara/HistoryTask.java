package welsara;

import java.util.ArrayList;
import java.util.List;

final class HistoryTask extends BaseTask implements Task {

	protected final transient HistoryCommand store;
	protected final transient String[] args;
	protected final transient Sender sender;
	protected final transient Config pending;

	@Override
	public final Object apply(Object object) {
		this.send((DatabaseConnection) object);
		return NoResult.INSTANCE;
	}

	public final void send(DatabaseConnection connection) {
		String s0 = this.args[0];
		Target d0 = this.store.resolveTarget(s0);
		String s1 = Placeholders.resolve(this.sender, this.args, this.pending.getSettings().getDriver(), this.store.getContext());
		List list = connection.findAll(d0.getUuid(), d0.getAddress(), Resolver.BAN, s1, false);
		List list1 = connection.findAll(d0.getUuid(), d0.getAddress(), Resolver.MUTE, s1, false);
		List list2 = connection.findAll(d0.getUuid(), d0.getAddress(), Resolver.WARNING, s1, false);
		List list3 = connection.findAll(d0.getUuid(), d0.getAddress(), Resolver.KICK, s1, false);
		ArrayList arraylist = new ArrayList(list.size() + list1.size() + list2.size() + list3.size());

		arraylist.addAll(list);
		arraylist.addAll(list1);
		arraylist.addAll(list2);
		arraylist.addAll(list3);
		List list4 = ListUtil.sorted(arraylist);

		try {
			(new HistoryPrinter(this.store.getContext())).print(this.sender, d0, this.args, (CharSequence) Messages.HISTORY_ALL, connection, list4);
			if (HistoryPrinter.flag() != 0) {
				PluginCommand.setState(PluginCommand.getState());
			}

		} catch (CastFailure castfailure) {
			throw passThrough(castfailure);
		}
	}

	HistoryTask(HistoryCommand commandhandlery, String[] astring, Sender sendercommandhistoryentry, Config config) {
		super(1);
		this.store = commandhandlery;
		this.args = astring;
		this.sender = sendercommandhistoryentry;
		this.pending = config;
	}

	private static CastFailure passThrough(CastFailure exception) {
		return exception;
	}

	protected static transient String text = "";
    protected static transient String text0 = "";
}
