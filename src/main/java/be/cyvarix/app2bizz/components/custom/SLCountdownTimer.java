/*
 * A dashboard item with an extra centred TextView that shows the time left until mDate. The
 * constructor draws it once. While time remains, each draw reposts mTick one second later on the
 * main looper. Detaching from the window removes the pending tick.
 */
package be.cyvarix.app2bizz.components.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import be.cyvarix.app2bizz.components.custom.dashboard.DashboardItem;

import java.util.Date;
import java.util.Locale;

/**
 * Case du dashboard qui affiche le temps restant jusqu'à une date ("2j 03:04:05"), mis à jour chaque
 * seconde. Arrivé à zéro (ou sans date), il s'arrête et appelle onTimerFinished().
 */
public abstract class SLCountdownTimer extends DashboardItem {

	private final Date mDate;
	private final TextView mCompteur;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			afficherTempsRestant(true);
		}
	};

	/**
	 * @param demarrer
	 *            false : le temps restant est affiché une fois, sans mise à jour
	 */
	public SLCountdownTimer(Context context, Date date, boolean demarrer) {
		super(context);
		mDate = date;
		mCompteur = new TextView(context);
		mCompteur.setGravity(Gravity.CENTER);
		addView(mCompteur, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		afficherTempsRestant(demarrer);
	}

	public abstract void onTimerFinished();

	/**
	 * Le temps restant prend la couleur du libellé
	 */
	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
		mCompteur.setTextColor(color);
	}

	private void afficherTempsRestant(boolean continuer) {
		// Whole seconds left, floored at zero, so a past date and a null date both count as
		// finished.
		long secondes = mDate == null ? 0 : Math.max(0, (mDate.getTime() - System.currentTimeMillis()) / 1000);
		// Example: 183845 s gives 2 days, 51 h % 24 = 3, 3064 min % 60 = 4 and 5 s, shown as 2j
		// 03:04:05.
		mCompteur.setText(String.format(Locale.getDefault(), "%dj %02d:%02d:%02d", secondes / 86400, secondes / 3600 % 24, secondes / 60 % 60,
				secondes % 60));
		// At zero no tick is posted, which ends the chain after a single onTimerFinished call.
		// With continuer false the text stays frozen at its first value.
		if (secondes == 0) {
			onTimerFinished();
		} else if (continuer) {
			mHandler.postDelayed(mTick, 1000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Without removing the pending tick, the handler would keep updating and rescheduling a
		// detached view.
		mHandler.removeCallbacks(mTick);
		super.onDetachedFromWindow();
	}
}
