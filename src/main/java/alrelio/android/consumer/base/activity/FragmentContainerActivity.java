package alrelio.android.consumer.base.activity;

/**
 * A screen that shows its content as fragments in one container; a screen that was pushed on
 * another slides out to the right when it is left.
 */
public abstract class FragmentContainerActivity extends BaseActivity {
    protected boolean isPushed;

    protected abstract int getContainerId();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isPushed) overridePendingTransition(alrelio.android.consumer.R.anim.stay, alrelio.android.consumer.R.anim.exit_to_right);
    }
}
