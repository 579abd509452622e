package welsara;

final class CheckMuteTask extends BaseTask implements Task {

	protected final transient CheckMuteCommand target;
	protected final transient String name;
	protected final transient String reason;
	protected static transient String text = "";

	@Override
	public final Object apply(Object object) {
		this.send((DatabaseConnection) object);
		return NoResult.INSTANCE;
	}

	// PluginCommand.error.fail() reports the message and never returns normally
	public final void send(DatabaseConnection connection) {
		int c0 = HistoryPrinter.flag();
		Target d0;
		HistoryRecord h;

		if (c0 == 0 && StringCase.isNumeric(this.name)) {
			h = connection.findById(this.name, Resolver.MUTE, this.reason);
			if (h != null) {
				String who = h.playerName;
				if (who == null) {
					who = h.uuid;
				}
				if (who == null) {
					PluginCommand.error.throwWrapped((Object) (CharSequence) Messages.MUTE_NOT_FOUND);
					throw null;
				}

				PluginCommand.error.throwWrapped((Object) Segment.withTarget(Segment.withRecord((CharSequence) Messages.MUTE_ENTRY, h), this.target.resolveTarget(who)));
				throw null;
			}
		}

		d0 = this.target.resolveTarget(this.name);
		h = connection.findLatest(d0.getUuid(), d0.getAddress(), Resolver.MUTE, this.reason);

		if (c0 != 0 || h == null) {
			PluginCommand.error.throwWrapped((Object) Segment.withTarget((CharSequence) Messages.MUTE_NOT_FOUND, d0));
			throw null;
		}

		PluginCommand.error.throwWrapped((Object) Segment.withTarget(Segment.withRecord((CharSequence) Messages.MUTE_ENTRY, h), d0));
		throw null;
	}

	CheckMuteTask(CheckMuteCommand commandhandlerx, String s0, String s1) {
		super(1);
		this.target = commandhandlerx;
		this.name = s0;
		this.reason = s1;
	}
}
