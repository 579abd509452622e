package welsara;

import java.util.ArrayList;
import java.util.List;

final class HistoryTask extends BaseTask implements Task {

	protected final transient HistoryCommand command;
	protected final transient String[] args;
	protected final transient Sender sender;
	protected final transient Config config;

	@Override
	public final Object apply(Object object) {
		this.send((DatabaseConnection) object);
		return UnitResult.INSTANCE;
	}

	public final void send(DatabaseConnection connection) {
		String name = this.args[0];
		Target target = this.command.resolveTarget(name);
		String scope = Placeholders.resolve(this.sender, this.args, this.config.getSettings().getDefaultScope(), this.command.getContext());
		List list = connection.findAll(target.getUuid(), target.getAddress(), Resolver.BAN, scope, false);
		List list1 = connection.findAll(target.getUuid(), target.getAddress(), Resolver.MUTE, scope, false);
		List list2 = connection.findAll(target.getUuid(), target.getAddress(), Resolver.WARNING, scope, false);
		List list3 = connection.findAll(target.getUuid(), target.getAddress(), Resolver.KICK, scope, false);
		ArrayList arraylist = new ArrayList(list.size() + list1.size() + list2.size() + list3.size());

		arraylist.addAll(list);
		arraylist.addAll(list1);
		arraylist.addAll(list2);
		arraylist.addAll(list3);
		List list4 = BaseArray.sorted(arraylist);

		try {
			(new HistoryPrinter(this.command.getContext())).print(this.sender, target, this.args, Messages.HISTORY_ALL, connection, list4);
			if (HistoryPrinter.flag() != 0) {
				PluginCommand.setState(PluginCommand.getState());
			}

		} catch (CastFailure castfailure) {
			throw passThrough(castfailure);
		}
	}

	HistoryTask(HistoryCommand command, String[] args, Sender sender, Config config) {
		super(1);
		this.command = command;
		this.args = args;
		this.sender = sender;
		this.config = config;
	}

	private static CastFailure passThrough(CastFailure exception) {
		return exception;
	}

}
