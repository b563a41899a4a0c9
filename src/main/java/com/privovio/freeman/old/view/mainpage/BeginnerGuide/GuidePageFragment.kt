/*
 * Shows one guide image. newInstance puts the drawable id in the arguments and onCreateView reads
 * it back, so the id survives when the fragment is recreated.
 */
package com.privovio.freeman.old.view.mainpage.BeginnerGuide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.privovio.freeman.databinding.FragmentGuidePageBinding

/**
 * One full-page guide image; the drawable id comes in through the arguments.
 */
class GuidePageFragment : Fragment() {
    private var _binding: FragmentGuidePageBinding? = null
    /**
     * Throws outside the span from onCreateView to onDestroyView, because _binding is null there.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentGuidePageBinding.inflate(inflater, container, false)
        binding.guideImage.setImageResource(requireArguments().getInt(DRAWABLE_RES_ID_KEY))
        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the binding keeps the fragment from holding on to its view hierarchy after that
        // view is destroyed.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val DRAWABLE_RES_ID_KEY = "drawableResId"

        fun newInstance(drawableResId: Int): Fragment = GuidePageFragment().apply {
            arguments = Bundle().apply {
                putInt(DRAWABLE_RES_ID_KEY, drawableResId)
            }
        }
    }
}
