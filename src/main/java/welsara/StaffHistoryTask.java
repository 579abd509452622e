package welsara;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class StaffHistoryTask extends BaseTask implements Task {

	protected final transient StaffHistoryCommand context;
	protected final transient String[] args;
	protected final transient Sender sender;
	protected final transient Config config;

	@Override
	public final Object apply(Object object) {
		this.send((DatabaseConnection) object);
		return UnitResult.INSTANCE;
	}

	public final void send(DatabaseConnection connection) {
		int level = HistoryPrinter.level();
		String name = this.args[0];
		Target target = this.context.resolveTarget(name);
		String scope = Placeholders.resolve(this.sender, this.args, this.config.getSettings().getDefaultScope(), this.context.getContext());
		if (level == 0) {
			return;
		}
		String uuid = target.getUuid();
		if (uuid == null) {
			return;
		}
		Collection collection = connection.findAllByUuid(uuid, Resolver.BAN, scope);
		Collection collection1 = connection.findAllByUuid(uuid, Resolver.MUTE, scope);
		Collection collection2 = connection.findAllByUuid(uuid, Resolver.WARNING, scope);
		Collection collection3 = connection.findAllByUuid(uuid, Resolver.KICK, scope);
		ArrayList arraylist = new ArrayList(collection.size() + collection1.size() + collection2.size() + collection3.size());
		arraylist.addAll(collection);
		arraylist.addAll(collection1);
		arraylist.addAll(collection2);
		arraylist.addAll(collection3);
		List list = BaseArray.sorted(arraylist);

		(new HistoryPrinter(this.context.getContext())).print(this.sender, target, this.args, Messages.HISTORY, connection, list);
	}

	StaffHistoryTask(StaffHistoryCommand context, String[] args, Sender sender, Config config) {
		super(1);
		this.context = context;
		this.args = args;
		this.sender = sender;
		this.config = config;
	}

}
